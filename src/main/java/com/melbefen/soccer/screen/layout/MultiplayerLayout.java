/*
 * Builds the in-match overlay and lets the rest of the game drive it through show, hide and setter
 * calls. onCreate runs from the base constructor and adds each part to the stage as its own actor,
 * in this order: a top scoreboard with two nicknames around a score, a time spinner, a
 * bottom-right play button, a bottom-left turn counter, a bottom-right replay label, and two
 * dialog overlays. Every public method touches only widgets created there, and the caller alone
 * decides which parts are visible.
 */
package com.melbefen.soccer.screen.layout;

import static com.esotericsoftware.tablelayout.Value.percentHeight;
import static com.esotericsoftware.tablelayout.Value.percentWidth;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.esotericsoftware.tablelayout.BaseTableLayout;
import com.melbefen.soccer.resources.R;
import com.melbefen.soccer.screen.ui.Builder;
import com.melbefen.soccer.screen.ui.PnpScreenTap;
import com.melbefen.soccer.screen.ui.ResultDialog;
import com.melbefen.soccer.screen.ui.TimeSpinner;

import java.text.MessageFormat;

public class MultiplayerLayout extends ScreenLayout {

	/**
	 * Names longer than this are cut to this many characters and followed by an ellipsis; see
	 * trimNickname.
	 */
	private static final int MAX_NICKNAME_LENGTH = 20;
	
	private Table scoreboard;
	private Button play;
	private Label turn;
	private Label replay;
	
	private Label nicknameA;
	private Label nicknameB;
	private Label score;
	
	private ResultDialog resultDialog;
	private PnpScreenTap pnpScreenTap;
	
	private TimeSpinner timeSpinner;
	
	public MultiplayerLayout(Stage stage) {
		super(stage);
	}
	
	public void showScoreBoard() {
		scoreboard.setVisible(true);
	}
	
	public void hideScoreBoard() {
		scoreboard.setVisible(false);
	}
	
	public void showPlayButton() {
		play.setVisible(true);
	}
	
	public void hidePlayButton() {
		play.setVisible(false);
	}
	
	/**
	 * The counter is built as turn/turns, so 3 and 10 give "3/10"; MessageFormat applies locale
	 * number grouping, so 1200 may appear as "1,200".
	 */
	public void showReplayInfo(int turn, int turns) {
		this.turn.setText(MessageFormat.format("{0}/{1}", turn, turns));
		this.replay.setVisible(true);
		this.turn.setVisible(true);
	}
	
	public void hideReplayInfo() {
		replay.setVisible(false);
		turn.setVisible(false);
	}
	
	/**
	 * The dialog is filled before it is made visible, so its first visible frame already holds the
	 * new values.
	 */
	public void showResultDialog(String message, Integer rating1, Integer result, Integer rating2, boolean isFriendly, boolean showReplay) {
		resultDialog.set(message, rating1, result, rating2, isFriendly, showReplay);
		resultDialog.setVisible(true);
	}
	
	public void hideResultDialog() {
		resultDialog.setVisible(false);
	}
	
	public void showPnpScreenTap(String playerName, String turn, String tapText) {
		pnpScreenTap.show(playerName, turn, tapText);
	}
	
	public void hidePnpScreenTap() {
		pnpScreenTap.setVisible(false);
	}

	/**
	 * Both names pass through trimNickname, which calls length(), so neither may be null.
	 */
	public void setNicknames(String nicknameA, String nicknameB) {
		this.nicknameA.setText(trimNickname(nicknameA));
		this.nicknameB.setText(trimNickname(nicknameB));
	}
	
	public void setScore(String score) {
		this.score.setText(score);
	}
	
	/**
	 * Returns the label widget itself rather than its text.
	 */
	public Label getScore() {
		return score;
	}
	
	public void setTime(int time) {
		timeSpinner.setTime(time);
	}
	
	@Override
	protected void onCreate() {
		Label.LabelStyle style;
		
		// Score Board
		
		Table scoreColumn = new Table();
		scoreColumn.debug(BaseTableLayout.Debug.all);
		scoreColumn.setBackground(R.images.gameScoreBoard);
		scoreColumn.setColor(1f, 1f, 1f, 0.8f);
		
		style = new Label.LabelStyle();
		style.font = R.fonts.komika08;
		style.fontColor = R.colors.white;

		nicknameA = new Label("", style);
		nicknameA.setAlignment(Align.center);
		// Widths are fractions of the table's width: 0.32 + 0.25 + 0.32 = 0.89, and expand on the
		// two nickname cells shares the rest between them.
		scoreColumn.add(nicknameA).width(percentWidth(0.32f)).expand();

		score = Builder.createLabel(R.fonts.roboto10, R.colors.white, "");
		score.setAlignment(Align.center);
		scoreColumn.add(score).width(percentWidth(0.25f));
		
		style.fontColor = R.colors.white;
		
		nicknameB = new Label("", style);
		nicknameB.setAlignment(Align.center);
		scoreColumn.add(nicknameB).width(percentWidth(0.32f)).expand();

		// The bar spans the full width and 10% of the height.
		scoreboard = addTable().align(Align.center | Align.top);
		scoreboard.add(scoreColumn).size(percentWidth(1f), percentHeight(0.1f));
		
		// Time layer
		
		timeSpinner = new TimeSpinner();
		// Added straight to the stage rather than into a table, so no table here places it;
		// because it is added after the scoreboard, it draws above it.
		stage.addActor(timeSpinner);
		
		// Play layer
		
		play = Builder.createIconButton(R.images.iconPlay, "PLAY");
		play.setColor(1, 1, 1, 0.7f);
		// The replay label below uses the same corner and padding, so it sits where the play
		// button does.
		addTable().align(Align.bottom | Align.right).pad(percentHeight(0.03f)).add(play).size(percentHeight(0.2f));
		
		turn = Builder.createLabel(R.fonts.roboto15, R.colors.white, "");
		turn.setColor(1, 1, 1, 0.7f);
		turn.setAlignment(Align.center);
		// The padding matches the play button's, so the counter mirrors it in the opposite bottom
		// corner; its cell is 0.2 of the height wide and 0.1 high.
		addTable().align(Align.bottom | Align.left).pad(percentHeight(0.03f)).add(turn).size(percentHeight(0.2f), percentHeight(0.1f)).align(Align.center);
		
		replay = Builder.createLabel(R.fonts.roboto01, R.colors.white, "R");
		replay.setColor(1, 1, 1, 0.7f);
		addTable().align(Align.bottom | Align.right).pad(percentHeight(0.03f)).add(replay).size(percentHeight(0.12f));
		
		// Dialogs layer
		
		resultDialog = new ResultDialog();
		// The dialogs are added last among this layout's actors so they draw over the scoreboard
		// and buttons; the base class still adds its own overlays after these.
		stage.addActor(resultDialog);
		
		pnpScreenTap = new PnpScreenTap();
		stage.addActor(pnpScreenTap);
	}
	
	/**
	 * A 25-character name becomes its first 20 characters plus "...", 23 characters in all; a name
	 * of exactly 20 is returned unchanged.
	 */
	private String trimNickname(String string) {
		return (string.length() > MAX_NICKNAME_LENGTH) ? string.substring(0, MAX_NICKNAME_LENGTH) + "..." : string;
	}

}
