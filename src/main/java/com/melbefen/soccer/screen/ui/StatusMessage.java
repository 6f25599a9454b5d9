/*
 * Top-centred banner label on a yellow nine-patch. show sets the text and reveals the banner, and
 * hide conceals it and leaves the text in place.
 */
package com.melbefen.soccer.screen.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.esotericsoftware.tablelayout.Value;
import com.melbefen.soccer.resources.R;

public class StatusMessage extends Table {

    private Label message;

    public StatusMessage() {
        
        setFillParent(true);
        align(Align.center | Align.top);

        // This tints the shared patch held by R.images.message, so every other user of that
        // drawable is tinted as well. It runs on each construction.
        R.images.message.getPatch().setColor(R.colors.yellow);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = R.fonts.roboto10;
        style.fontColor = R.colors.yellowDark;
        style.background = R.images.message;

        message = new Label("", style);
        message.setAlignment(Align.center);
        message.setVisible(false);

        // Preferred width is 30% of the table width and height is 11% of the table height.
        add(message).prefWidth(Value.percentWidth(0.3f)).height(Value.percentHeight(0.11f));
    }

    public void show(final String text) {
        message.setText(text);
        message.setVisible(true);
    }

    public void hide() {
        message.setVisible(false);
    }

}
