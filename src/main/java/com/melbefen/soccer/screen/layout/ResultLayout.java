/*
 * Shows a ranking of up to ten players, plus an extra line for the named player when they fall
 * outside those ten. onCreate builds a hidden, clipped table with a header row, ten seven-column
 * data rows and a final row, all filled with empty labels held in lines and lastLine. setResults
 * then only rewrites label text and reveals the table. The columns are, in order: position,
 * nickname, games played, won, lost, quit percentage and rating.
 */
package com.melbefen.soccer.screen.layout;

import static com.esotericsoftware.tablelayout.Value.percentHeight;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.melbefen.server.api.User;
import com.melbefen.soccer.resources.R;
import com.melbefen.soccer.screen.ui.Builder;

public class ResultLayout extends ScreenLayout {

	private static final int MAX_NICKNAME_LENGTH = 20;
	
	private Table results;
	/**
	 * Ten rows by seven columns, indexed in the same column order as the headers.
	 */
	private Label[][] lines;
	/**
	 * The row for the named player when they are not among the shown rows; its position column
	 * stays empty.
	 */
	private Label[] lastLine;

	public ResultLayout(Stage stage) {
		super(stage);
	}
	
	/**
	 * Positions come from array order, so results must already be sorted by rank, and no entry or
	 * nickname may be null. Example: with 25 users and the player at index 14, rows 1-10 are
	 * filled, self stays null, and the player then appears on the last line without a position.
	 */
	public void setResults(User[] results, String nickname) {
		int max = Math.min(results.length, lines.length);
		
		User self = null;
		
		// A match within the shown rows marks the player as already visible, which later keeps the
		// last line blank.
		for (int i = 0; i < max; i++) {
			lines[i][0].setText(String.valueOf(i + 1));
			lines[i][1].setText(trimNickname(results[i].nickname));
			lines[i][2].setText(String.valueOf(results[i].gamesPlayed));
			lines[i][3].setText(String.valueOf(results[i].gamesWin));
			lines[i][4].setText(String.valueOf(results[i].gamesLose));
			lines[i][5].setText(gamesQuitString(results[i]));
			lines[i][6].setText(String.valueOf(results[i].rating));
			
			if (results[i].nickname.equals(nickname)) {
				self = results[i];
			}
		}
		
		// Rows past the new count are blanked, so a shorter ranking keeps no earlier players.
		for (int i = max; i < lines.length; i++)
			for (Label line : lines[i])
				line.setText("");
		
		// The last line is cleared on every call, so a player who has moved into the top rows, or
		// is now absent, loses an earlier entry.
		lastLine[0].setText("");
		lastLine[1].setText("");
		lastLine[2].setText("");
		lastLine[3].setText("");
		lastLine[4].setText("");
		lastLine[5].setText("");
		lastLine[6].setText("");
		
		if (self == null) {
			// This searches the whole array, so a player ranked below the shown rows is still
			// found; a null or unmatched nickname leaves the line blank.
			self = findPlayer(results, nickname);
			
			if (self != null) {
				lastLine[0].setText("");
				lastLine[1].setText(trimNickname(self.nickname));
				lastLine[2].setText(String.valueOf(self.gamesPlayed));
				lastLine[3].setText(String.valueOf(self.gamesWin));
				lastLine[4].setText(String.valueOf(self.gamesLose));
				lastLine[5].setText(gamesQuitString(self));
				lastLine[6].setText(String.valueOf(self.rating));
			}
		}
		
		// The table starts hidden in onCreate and is first revealed here.
		this.results.setVisible(true);
	}

	@Override
	protected void onCreate() {
		Label label;
		
		// background
		
		Image screenBackground = Builder.createImage(R.images.screenBackground);
		addTable().add(screenBackground).width(percentHeight(2f)).height(percentHeight(1f));
		
		// title

		label = Builder.createLabel(R.fonts.roboto01, R.colors.brown, R.strings.rankingTitle());
		addTable().align(Align.center | Align.top).add(label).padTop(percentHeight(0.08f));

		// scores
		
		results = addTable().align(Align.center | Align.top)
				.padTop(percentHeight(0.28f))
				.padLeft(percentHeight(0.18f))
				.padRight(percentHeight(0.18f));
		// Clipping keeps child labels with long text from drawing outside the table's bounds.
		results.setClip(true);
		results.setVisible(false);
		
		// headers
		
		Label.LabelStyle style = new Label.LabelStyle();
		style.font = R.fonts.roboto15;
		style.fontColor = R.colors.yellow;

		Label headers[] = {
				new Label(R.strings.scorePosition(), style),
				new Label(R.strings.scoreNickname(), style),
				new Label(R.strings.scoreGamesPlayed(), style),
				new Label(R.strings.scoreGamesWin(), style),
				new Label(R.strings.scoreGamesLose(), style),
				new Label(R.strings.scoreGamesQuit(), style),
				new Label(R.strings.scoreRating(), style)
		};
		
		// expandX on the headers spreads spare width across all seven columns.
		results.add(headers[0]).height(percentHeight(0.052f)).align(Align.left).expandX();
		results.add(headers[1]).height(percentHeight(0.052f)).align(Align.left).expandX();
		results.add(headers[2]).height(percentHeight(0.052f)).align(Align.center).expandX();
		results.add(headers[3]).height(percentHeight(0.052f)).align(Align.center).expandX();
		results.add(headers[4]).height(percentHeight(0.052f)).align(Align.center).expandX();
		results.add(headers[5]).height(percentHeight(0.052f)).align(Align.right).expandX();
		results.add(headers[6]).height(percentHeight(0.052f)).align(Align.right).expandX();
		results.row();
		
		style = new Label.LabelStyle();
		style.font = R.fonts.roboto08;
		style.fontColor = R.colors.white;
		
		// Fixes the ranking at ten rows; setResults caps its loop by this length.
		lines = new Label[10][7];
		
		for (int i = 0; i < lines.length; i++) {
			lines[i][0] = new Label("", style);
			lines[i][1] = new Label("", style);
			lines[i][2] = new Label("", style);
			lines[i][3] = new Label("", style);
			lines[i][4] = new Label("", style);
			lines[i][5] = new Label("", style);
			lines[i][6] = new Label("", style);
		}
		
		for (Label[] line : lines) {
			results.add(line[0]).height(percentHeight(0.042f)).align(Align.left);
			results.add(line[1]).height(percentHeight(0.042f)).align(Align.left);
			results.add(line[2]).height(percentHeight(0.042f)).align(Align.center);
			results.add(line[3]).height(percentHeight(0.042f)).align(Align.center);
			results.add(line[4]).height(percentHeight(0.042f)).align(Align.center);
			results.add(line[5]).height(percentHeight(0.042f)).align(Align.right);
			results.add(line[6]).height(percentHeight(0.042f)).align(Align.right);
			results.row();
		}
		
		// my position
		
		lastLine = new Label[7];
		lastLine[0] = new Label("", style);
		lastLine[1] = new Label("", style);
		lastLine[2] = new Label("", style);
		lastLine[3] = new Label("", style);
		lastLine[4] = new Label("", style);
		lastLine[5] = new Label("", style);
		lastLine[6] = new Label("", style);
		
		results.add(lastLine[0]).align(Align.center);
		results.add(lastLine[1]).align(Align.left);
		results.add(lastLine[2]).align(Align.center);
		results.add(lastLine[3]).align(Align.center);
		results.add(lastLine[4]).align(Align.center);
		results.add(lastLine[5]).align(Align.right);
		results.add(lastLine[6]).align(Align.right);
		
		// buttons
		
		Button button;
		
		button = Builder.createIconButton(R.images.iconProfile, "MENU_PROFILE");
		addTable().align(Align.bottom | Align.left).add(button).size(percentHeight(0.2f)).pad(percentHeight(0.03f));
		
		button = Builder.createIconButton(R.images.iconShare, "MENU_SHARE");
		addTable().align(Align.bottom | Align.right).add(button).size(percentHeight(0.2f)).pad(percentHeight(0.03f));
	}

	/**
	 * Gives the quit rate as a whole percent: 3 quits in 8 games is 37.5, which %.0f rounds half
	 * up to "38%". With no games played the division is skipped and the result is "0%".
	 */
	private String gamesQuitString(User player) {
		float gamesQuit = 0;
		
		if (player.gamesPlayed > 0) {
			gamesQuit = (float)player.gamesQuit / player.gamesPlayed * 100;
		}
		
		return String.format("%.0f%%", gamesQuit);
	}
	
	/**
	 * Returns the first user whose nickname is exactly equal, or null when none matches.
	 */
	private User findPlayer(User[] players, String nickname) {
		for (User player : players) {
			if (player.nickname.equals(nickname)) {
				return player;
			}
		}

		return null;
	}
	
	/**
	 * Same rule as the scoreboard: names over 20 characters keep the first 20 and gain "...".
	 */
	private String trimNickname(String string) {
		return (string.length() > MAX_NICKNAME_LENGTH) ? string.substring(0, MAX_NICKNAME_LENGTH) + "..." : string;
	}
	
}
