/*
 * Path and atlas-region names for every asset R loads. R gets an implementation from
 * C10N.get(Files.class) after binding @En as the default annotation and @Pt and @Es to the pt and
 * es locales, so each method returns the annotation value for the current locale. Values with an
 * extension are file paths passed to AssetManager and reused as its lookup keys. Values without
 * one are region names resolved inside the loaded atlas by findRegion or createPatch.
 */
package com.melbefen.soccer.resources;

import com.melbefen.soccer.resources.annotation.En;
import com.melbefen.soccer.resources.annotation.Es;
import com.melbefen.soccer.resources.annotation.Pt;

public interface Files {
	//Music
	public @En("music/menu.mp3")							String musicMenu();

	//Texture atlases
	public @En("image/pack.atlas")							String atlas();

	//Sounds
	public @En("sound/ball_collide.wav")					String soundBallCollide();
	public @En("sound/ball_kick.wav")						String soundBallKick();
	public @En("sound/goal.wav")							String soundGoal();
	public @En("sound/stadium_collide.wav")					String soundStadiumCollide();
	public @En("sound/whistle.wav")							String soundWhistle();

	//Fonts
	public @En("font/roboto_bold.ttf")						String fontRobotoBold();
	public @En("font/roboto_regular.ttf")					String fontRoboto();
	public @En("font/komika_display_bold.ttf")				String fontKomika();

	//Background Screens
	public @En("background/screen")							String screenBackground();
	public @En("background/menu")							String menuBackground();
	public @En("background/play")							String playBackground();
	public @En("background/game")							String gameBackground();

	//Icons Atlas
	public @En("screen/icon_ok")							String iconOk();
	public @En("screen/icon_cancel")						String iconCancel();
	public @En("screen/icon_sound_on")						String iconSoundOn();
	public @En("screen/icon_sound_off")						String iconSoundOff();
	public @En("screen/icon_about")							String iconAbout();
	public @En("screen/icon_store")							String iconStore();
	public @En("screen/icon_profile")						String iconProfile();
	public @En("screen/icon_ranking")						String iconRanking();
	public @En("screen/icon_play")							String iconPlay();
	public @En("screen/icon_replay")						String iconReplay();
	public @En("screen/icon_share")							String iconShare();
	public @En("screen/icon_facebook")						String iconFacebook();
	public @En("screen/icon_google")						String iconGoogle();
	public @En("screen/icon_play_online")					String iconPlayOnline();
	public @En("screen/icon_play_friendly")					String iconPlayFriendly();
	public @En("screen/icon_play_pass")						String iconPlayPass();
	public @En("screen/icon_play_nfc")						String iconPlayNfc();
	public @En("screen/icon_refresh")						String iconRefresh();

	//NFC Logo
	public @En("screen/logo_nfc")							String logoNfc();

	//Backgrounds
	public @En("screen/message")							String message();
	public @En("screen/dialog")								String dialog();
	public @En("screen/dialog_background")					String dialogBackground();
	public @En("screen/tap_background")						String tapBackground();
	public @En("screen/button_round_up")					String buttonRoundUp();
	public @En("screen/button_round_down")					String buttonRoundDown();
	public @En("screen/button_icon_up")						String buttonIconUp();
	public @En("screen/button_icon_down")					String buttonIconDown();

	//Splash
	public @En("image/splash.png")							String imageSplash();

	//Assets
	@En("game/field")										String gameField();
	@En("game/selection")									String gameSelection();
	@En("game/selection_force")								String gameSelectionForce();
	@En("game/selection_force_arrow")						String gameSelectionForceArrow();
	@En("game/player")										String gamePlayer();
	@En("game/ball")										String gameBall();
	@En("game/ball_owner")									String gameBallOwner();
	@En("game/shirt_a")										String gameShirtA();
	@En("game/shirt_b")										String gameShirtB();
	@En("game/goal_a")										String gameGoalA();
	@En("game/goal_b")										String gameGoalB();
	@En("game/shadow")										String gameShadow();
	@En("game/force")										String gameForce();
	@En("game/force_arrow")									String gameForceArrow();
	@En("game/force_target")								String gameForceTarget();
	/**
	 * Spanish and Portuguese locales resolve this to game/golo instead of game/goal, so the atlas
	 * must hold both regions.
	 */
	@Es("game/golo") @Pt("game/golo")
	@En("game/goal")										String gameGoalText();
	@En("game/timeout")										String gameTimeout();
	@En("game/scoreboard")									String gameScoreBoard();
}
