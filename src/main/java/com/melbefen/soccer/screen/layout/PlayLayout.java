/*
 * Builds the mode-selection screen from stacked full-screen tables: a background, a title, and a
 * two-row grid of four round buttons above their captions. Nothing is kept in fields, so the
 * screen has no state to update after construction. Each button is built from an icon and an event
 * name handed to Builder.
 */
package com.melbefen.soccer.screen.layout;

import static com.esotericsoftware.tablelayout.Value.percentHeight;
import static com.esotericsoftware.tablelayout.Value.percentWidth;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.esotericsoftware.tablelayout.Value;
import com.melbefen.soccer.resources.R;
import com.melbefen.soccer.screen.ui.Builder;

public class PlayLayout extends ScreenLayout {

	public PlayLayout(Stage stage) {
		super(stage);
	}

	@Override
	protected void onCreate() {
		Table table;
		Button button;
		
		// background
		
		Image playBackground = Builder.createImage(R.images.playBackground);
		// The width is twice the height, both measured on the full-screen table, so the image
		// keeps a 2:1 shape and the table's default alignment centres it.
		addTable().add(playBackground).width(percentHeight(2f)).height(percentHeight(1f));
		
		// label
		
		Label title = Builder.createLabel(R.fonts.roboto01, R.colors.brown, R.strings.modeTitle());
		// The title is pushed down by 8% of the screen height.
		addTable().align(Align.center | Align.top).add(title).width(percentWidth(1f)).padTop(percentHeight(0.08f));
		
		// buttons
		
		table = addTable().align(Align.center | Align.top).padTop(percentHeight(0.35f));
		
		// Each button cell is 0.25 of the height plus 0.06 on both sides, or 0.37 per column, so
		// the four columns together span 1.48 times the height.
		Value padding = percentHeight(0.06f);
		Value size = percentHeight(0.25f);
		
		button = Builder.createRoundButton(R.images.iconPlayOnline, "MENU_PLAY_ONLINE");
		table.add(button).size(size).pad(null, padding, null, padding);
		button = Builder.createRoundButton(R.images.iconPlayFriendly, "MENU_LOBBY");
		table.add(button).size(size).pad(null, padding, null, padding);
		button = Builder.createRoundButton(R.images.iconPlayPass, "MENU_PLAY_PNP");
		table.add(button).size(size).pad(null, padding, null, padding);
		button = Builder.createRoundButton(R.images.iconPlayNfc, "MENU_NFC_DIALOG");
		table.add(button).size(size).pad(null, padding, null, padding);
		// The captions go into the second row in the same order as the buttons, so each one lands
		// in the column under its button.
		table.row();
		
		Label label;
		
		label = Builder.createLabel(R.fonts.roboto15, R.colors.yellow, R.strings.modeOnline());
		label.setAlignment(Align.center | Align.top);
		table.add(label);
		label = Builder.createLabel(R.fonts.roboto15, R.colors.yellow, R.strings.modeFriendly());
		label.setAlignment(Align.center | Align.top);
		table.add(label);
		label = Builder.createLabel(R.fonts.roboto15, R.colors.yellow, R.strings.modePass());
		label.setAlignment(Align.center | Align.top);
		table.add(label);
		label = Builder.createLabel(R.fonts.roboto15, R.colors.yellow, R.strings.modeNfc());
		label.setAlignment(Align.center | Align.top);
		table.add(label);
		
	}

}
