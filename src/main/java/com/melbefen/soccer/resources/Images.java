/*
 * Drawable handles that R fills in two stages. loadSplashScreen sets splash and splashAnim from a
 * standalone texture, and onLoaded sets the rest from the texture atlas, so those fields stay null
 * until loading finishes.
 */
package com.melbefen.soccer.resources;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class Images {
	public TextureRegion screenBackground;
	public TextureRegion menuBackground;
	public TextureRegion playBackground;
	public TextureRegion gameBackground;
	public TextureRegion splash;
	/**
	 * Eight 256x256 frames: indices 0 to 3 run left to right at y 514, and indices 4 to 7 at y
	 * 770.
	 */
	public TextureRegion[] splashAnim;
	/**
	 * Nine-patch fields come from atlas.createPatch and stretch without distorting their borders;
	 * the TextureRegionDrawable fields draw a region as is.
	 */
	public NinePatchDrawable message;
	public NinePatchDrawable dialog;
	public NinePatchDrawable dialogBackground;
	public NinePatchDrawable tapBackground;
	public NinePatchDrawable buttonRoundUp;
	public NinePatchDrawable buttonRoundDown;
	public TextureRegionDrawable buttonIconUp;
	public TextureRegionDrawable buttonIconDown;

	public TextureRegionDrawable iconOk;
	public TextureRegionDrawable iconCancel;
	public TextureRegionDrawable iconSoundOn;
	public TextureRegionDrawable iconSoundOff;
	public TextureRegionDrawable iconAbout;
	public TextureRegionDrawable iconStore;
	public TextureRegionDrawable iconProfile;
	public TextureRegionDrawable iconRanking;
	public TextureRegionDrawable iconPlay;
	public TextureRegionDrawable iconReplay;
	public TextureRegionDrawable iconShare;
	public TextureRegionDrawable iconFacebook;
	public TextureRegionDrawable iconGoogle;
	public TextureRegionDrawable iconPlayOnline;
	public TextureRegionDrawable iconPlayFriendly;
	public TextureRegionDrawable iconPlayPass;
	public TextureRegionDrawable iconPlayNfc;
	public TextureRegionDrawable iconRefresh;

	public TextureRegion logoNfc;

	public TextureRegion gameField;
	public TextureRegion gamePlayer;
	public TextureRegion gameShirtA;
	public TextureRegion gameShirtB;
	public TextureRegion gameBall;
	public TextureRegion gameBallOwner;
	public TextureRegion gameGoalA;
	public TextureRegion gameGoalB;
	/**
	 * Filled from Files.gameGoalText, whose region name varies by locale, unlike the other game
	 * fields.
	 */
	public TextureRegion gameGoal;
	public TextureRegion gameShadow;
	public TextureRegion gameForce;
	public TextureRegion gameForceArrow;
	public TextureRegion gameForceTarget;
	public TextureRegion gameSelection;
	public TextureRegion gameSelectionForce;
	public TextureRegion gameSelectionForceArrow;
	/**
	 * Unlike the other game images, these two are nine-patches, so they can be drawn at any size.
	 */
	public NinePatchDrawable gameTimeout;
	public NinePatchDrawable gameScoreBoard;
}
