/*
 * Invisible full-screen catcher that fires "TAP" on every click while it is touchable. setEnabled
 * turns touch on and off, and unlike PnpScreenTap it never hides or disables itself.
 */
package com.melbefen.soccer.screen.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.esotericsoftware.tablelayout.BaseTableLayout;
import com.melbefen.soccer.util.Event;

public class ScreenTap extends Table {

    public ScreenTap() {
        setFillParent(true);
        debug(BaseTableLayout.Debug.all);
        setTouchable(Touchable.enabled);

        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Event.fire("TAP");
            }
        });
    }

    /**
     * When disabled, the stage's hit test skips this table, so clicks pass through and no TAP
     * fires.
     */
    public void setEnabled(boolean enable) {
        if (enable) {
            setTouchable(Touchable.enabled);
        } else {
            setTouchable(Touchable.disabled);
        }
    }

}
