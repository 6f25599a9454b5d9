/*
 * Full-screen hand-over overlay with three stacked labels for the player, the turn and a message.
 * show fills the labels and makes the overlay visible and touchable. The first click then switches
 * touch off, fires "TAP" and hides the overlay, so each show yields at most one TAP.
 */
package com.melbefen.soccer.screen.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.esotericsoftware.tablelayout.BaseTableLayout;
import com.esotericsoftware.tablelayout.Value;
import com.melbefen.soccer.resources.R;
import com.melbefen.soccer.util.Event;

public class PnpScreenTap extends Table {

    private Label labelPlayer;
    private Label labelTurn;
    private Label labelMessage;

    public PnpScreenTap() {
        
        setFillParent(true);
        debug(BaseTableLayout.Debug.all);
        setTouchable(Touchable.enabled);
        setVisible(false);
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A hidden overlay ignores clicks, which keeps a stale click from firing TAP.
                if (isVisible()) {
                    // Touch stays off until the next show, which is the only place it is switched
                    // back on.
                    setTouchable(Touchable.disabled);
                    Event.fire("TAP");
                    setVisible(false);
                }
            }
        });
        
        setBackground(R.images.tapBackground);

        labelPlayer = Builder.createLabel(R.fonts.komika10, R.colors.white, "");
        // Each label row is full width and 40% of the table height.
        add(labelPlayer).size(Value.percentWidth(1), Value.percentHeight(0.4f));
        row();
        
        labelTurn = Builder.createLabel(R.fonts.roboto01, R.colors.white, "");
        add(labelTurn).size(Value.percentWidth(1), Value.percentHeight(0.4f));
        row();
        
        labelMessage = Builder.createLabel(R.fonts.roboto10, R.colors.white, "");
        add(labelMessage).size(Value.percentWidth(1), Value.percentHeight(0.4f));
    }

    public void show(final String player, final String turn, final String message) {

        labelPlayer.setText(player);
        labelTurn.setText(turn);
        labelMessage.setText(message);

        setVisible(true);
        setTouchable(Touchable.enabled);
    }

}
