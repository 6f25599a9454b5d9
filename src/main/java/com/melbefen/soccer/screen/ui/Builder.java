/*
 * Static factory for scene2d widgets in the game's shared look. Every button factory builds a
 * fresh style from the round or icon button drawables in R.images. Most factories also attach a
 * ClickListener that passes a string id to Event.fire, so screens react to event names rather than
 * holding widget references. Labels always come out centred and wrapping. The one-argument
 * createIconButton attaches no listener, and its callers add their own, as ConfirmDialog does.
 */
package com.melbefen.soccer.screen.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.esotericsoftware.tablelayout.Value;
import com.melbefen.server.api.User;
import com.melbefen.soccer.resources.R;
import com.melbefen.soccer.util.Event;

public class Builder {

    public static Image createImage(TextureRegion texreg) {
        return new Image(texreg);
    }

    /**
     * Each call makes a new LabelStyle, so changing one label's style object leaves the others
     * alone. With wrapping on, the label breaks its text to fit the width of its cell.
     */
    public static Label createLabel(final BitmapFont font, final Color color, final String caption) {
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = font;
        style.fontColor = color;
        Label label = new Label(caption, style);
        label.setAlignment(Align.center);
        label.setWrap(true);
        return label;
    }

    /**
     * The event string is what Event.fire receives on each click of an enabled button.
     */
    public static TextButton createTextButton(final BitmapFont font, final Color color, final String caption, final String event) {
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.up = R.images.buttonRoundUp;
        style.down = R.images.buttonRoundDown;
        style.font = font;
        style.fontColor = color;
        final TextButton button = new TextButton(caption, style);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent inputEvent, float x, float y) {
                // This factory is the only one that checks isDisabled, so a disabled text button
                // fires nothing. The other factories fire their event whatever the button's state.
                if (!button.isDisabled()) {
                    Event.fire(event);
                }
            }
        });
        return button;
    }
    
    /**
     * The icon fills the whole image cell, at 100% of its width and height. No listener is
     * attached, so a click does nothing until the caller adds one.
     */
    public static ImageButton createIconButton(final TextureRegionDrawable icon) {
        ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
        style.up = R.images.buttonIconUp;
        style.down = R.images.buttonIconDown;
        style.imageUp = icon;
        ImageButton button = new ImageButton(style);
        button.getImageCell().size(Value.percentWidth(1), Value.percentHeight(1));
        return button;
    }

    /**
     * Same icon button as above, plus a listener that fires the event on each click without a
     * disabled check.
     */
    public static ImageButton createIconButton(final TextureRegionDrawable icon, final String event) {
        ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
        style.up = R.images.buttonIconUp;
        style.down = R.images.buttonIconDown;
        style.imageUp = icon;
        ImageButton button = new ImageButton(style);
        button.getImageCell().size(Value.percentWidth(1), Value.percentHeight(1));
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent inputEvent, float x, float y) {
                Event.fire(event);
            }
        });
        return button;
    }

    /**
     * The style shows iconChecked while the button is checked and iconUp otherwise, and the
     * starting state comes from checked. The listener fires only the event name and does not pass
     * the checked state, so a receiver must read it from the button.
     */
    public static Button createToggleButton(final TextureRegionDrawable iconUp, final TextureRegionDrawable iconChecked, boolean checked, final String event) {
        ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
        style.up = R.images.buttonIconUp;
        style.down = R.images.buttonIconDown;
        style.imageUp = iconUp;
        style.imageChecked = iconChecked;
        ImageButton button = new ImageButton(style);
        button.getImageCell().size(Value.percentWidth(1), Value.percentHeight(1));
        button.setChecked(checked);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent inputEvent, float x, float y) {
                Event.fire(event);
            }
        });
        return button;
    }

    /**
     * The button has no image of its own. A click calls the three-argument Event.fire with the
     * given event, the fixed "INVITE_USER" string and the captured user.
     */
    public static Button createItemButton(final String event, final User user) {
        ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
        style.up = R.images.buttonRoundUp;
        style.down = R.images.buttonRoundDown;
        ImageButton button = new ImageButton(style);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent inputEvent, float x, float y) {
                Event.fire(event, "INVITE_USER", user);
            }
        });
        return button;
    }

    public static Button createRoundButton(final TextureRegionDrawable image, final String event) {
        ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
        style.up = R.images.buttonRoundUp;
        style.down = R.images.buttonRoundDown;
        style.imageUp = image;
        ImageButton button = new ImageButton(style);
        // The image takes 90% of the cell, so a rim of the round background stays visible around
        // it.
        button.getImageCell().size(Value.percentWidth(0.9f), Value.percentHeight(0.9f));
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent inputEvent, float x, float y) {
                Event.fire(event);
            }
        });
        return button;
    }


}
