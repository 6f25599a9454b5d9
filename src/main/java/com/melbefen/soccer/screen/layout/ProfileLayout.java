/*
 * Builds the profile screen: a nickname label, a title, a row of three recent-replay buttons, and
 * a login panel that starts hidden. setReplays fills the three buttons from saved games and turns
 * each missing save into a disabled button showing the empty-slot text. showLogin toggles the
 * login panel. Every part is a stacked full-screen table placed by its top padding, so the replay
 * row and the login panel sit at fixed fractions of the screen height.
 */
package com.melbefen.soccer.screen.layout;

import static com.esotericsoftware.tablelayout.Value.percentHeight;
import static com.esotericsoftware.tablelayout.Value.percentWidth;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.melbefen.soccer.game.model.GameSave;
import com.melbefen.soccer.resources.R;
import com.melbefen.soccer.screen.ui.Builder;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;

public class ProfileLayout extends ScreenLayout {

	private Label nickname;
	private Table login;
	
	private TextButton replay1;
	private TextButton replay2;
	private TextButton replay3;
	
	public ProfileLayout(Stage stage) {
		super(stage);
	}
	
	public void setNickname(String name) {
		nickname.setText(name);
	}
	
	/**
	 * Each slot is handled the same way: null disables the button and shows the empty text, and
	 * otherwise the button is re-enabled and labelled with the save's date and time, so a slot
	 * that has emptied since the last call is disabled again.
	 */
	public void setReplays(GameSave replay1, GameSave replay2, GameSave replay3) {
		if (replay1 == null) {
			this.replay1.setText(R.strings.empty());
			this.replay1.setDisabled(true);
		} else {
			this.replay1.setText(getSaveName(replay1));
			this.replay1.setDisabled(false);
		}
		
		if (replay2 == null) {
			this.replay2.setText(R.strings.empty());
			this.replay2.setDisabled(true);
		} else {
			this.replay2.setText(getSaveName(replay2));
			this.replay2.setDisabled(false);
		}
		
		if (replay3 == null) {
			this.replay3.setText(R.strings.empty());
			this.replay3.setDisabled(true);
		} else {
			this.replay3.setText(getSaveName(replay3));
			this.replay3.setDisabled(false);
		}
	}
	
	public void showLogin(boolean visible) {
		login.setVisible(visible);
	}

	@Override
	protected void onCreate() {
		Button button;
		
		// background
		
		Image screenBackground = Builder.createImage(R.images.screenBackground);
		addTable().add(screenBackground).width(percentHeight(2f)).height(percentHeight(1f));
		
		// nickname
		
		nickname = Builder.createLabel(R.fonts.komika08, R.colors.white, "");
		// The label is as wide as the screen is high.
		addTable().align(Align.center | Align.top).pad(percentHeight(0.03f)).add(nickname).width(percentHeight(1f));
		
		// title
		
		Label title = Builder.createLabel(R.fonts.roboto01, R.colors.brown, R.strings.profileTitle());
		addTable().align(Align.center | Align.top).add(title).width(percentWidth(1f)).padTop(percentHeight(0.08f));
		
		// recent games
		
		Table recent = addTable().align(Align.center | Align.top);
		
		Label recentTitle = Builder.createLabel(R.fonts.roboto15, R.colors.yellow, R.strings.profileRecent());
		// The heading spans all three replay columns, and its 0.26-of-height top padding puts the
		// row below the title.
		recent.add(recentTitle).padTop(percentHeight(0.26f)).colspan(3).row();
		
		replay1 = Builder.createTextButton(R.fonts.roboto08, R.colors.grayDark, "", "MENU_REPLAY_1");
		recent.add(replay1).size(percentWidth(0.2f), percentHeight(0.18f)).pad(percentHeight(0.01f));
		
		replay2 = Builder.createTextButton(R.fonts.roboto08, R.colors.grayDark, "", "MENU_REPLAY_2");
		recent.add(replay2).size(percentWidth(0.2f), percentHeight(0.18f)).pad(percentHeight(0.01f));
		
		replay3 = Builder.createTextButton(R.fonts.roboto08, R.colors.grayDark, "", "MENU_REPLAY_3");
		recent.add(replay3).size(percentWidth(0.2f), percentHeight(0.18f)).pad(percentHeight(0.01f));
		
		// login opts
		
		login = addTable().align(Align.center | Align.top).padTop(percentHeight(0.52f));
		
		Label loginDescription = Builder.createLabel(R.fonts.roboto05, R.colors.white, R.strings.profileLoginDescription());
		// The description spans both login buttons below it.
		login.add(loginDescription).pad(percentHeight(0.01f)).colspan(2).row();
		
		button = Builder.createIconButton(R.images.iconFacebook, "FACEBOOK_LOGIN");
		// Padding of 0.015 of the width on the facing sides of the two buttons leaves a 0.03 gap
		// between them.
		login.add(button).size(percentHeight(0.2f)).padRight(percentWidth(0.015f));
		
		button = Builder.createIconButton(R.images.iconGoogle, "GOOGLE_LOGIN");
		login.add(button).size(percentHeight(0.2f)).padLeft(percentWidth(0.015f));
		
		// Stays hidden until showLogin(true) is called.
		login.setVisible(false);
	}

	/**
	 * Splits the save's creation time over two lines: the date as year-month-day, then the time as
	 * 24-hour hours and minutes, such as "09:30", both in the default time zone.
	 */
	private String getSaveName(GameSave replay) {
		SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat time = new SimpleDateFormat("HH:mm");
		
		return MessageFormat.format("{0}\n{1}", date.format(replay.created), time.format(replay.created));
	}
	
}
