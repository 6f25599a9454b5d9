/*
 * Full-screen overlay with a centred panel that holds a title, a message and a bottom row of icon
 * buttons. The dialog is built hidden with every button hidden, and one of the two set overloads
 * then picks a mode. One mode shows OK and cancel, each firing its own event. The other shows a
 * single close button in the middle slot with either a cancel or an OK icon. Each set call creates
 * new listeners and stores them, so removeListeners can detach the previous ones first. Neither
 * set shows the dialog itself; the caller makes it visible.
 */
package com.melbefen.soccer.screen.ui;

import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.esotericsoftware.tablelayout.BaseTableLayout;
import com.esotericsoftware.tablelayout.Value;
import com.melbefen.soccer.resources.R;
import com.melbefen.soccer.util.Event;

public class ConfirmDialog extends Table {

    private Label labelTitle;
    private Label labelMessage;

    private EventListener okListener;
    private EventListener cancelListener;
    private EventListener closeListener;
    private Button ok;
    private Button cancel;
    private Button closeCancel;
    private Button closeConfirm;

    public ConfirmDialog() {

        setVisible(false);
        setFillParent(true);
        debug(BaseTableLayout.Debug.all);
        // A touchable full-screen table takes hits on the backdrop, so touches there land on the
        // dialog and do not reach the actors beneath it.
        setTouchable(Touchable.enabled);
        setBackground(R.images.dialogBackground);
        align(Align.center);
        
        labelTitle = Builder.createLabel(R.fonts.roboto20, R.colors.white, "");
        labelMessage = Builder.createLabel(R.fonts.roboto05, R.colors.gray, "");
        ok = Builder.createIconButton(R.images.iconOk);
        ok.setVisible(false);
        cancel = Builder.createIconButton(R.images.iconCancel);
        cancel.setVisible(false);
        closeCancel = Builder.createIconButton(R.images.iconCancel);
        closeCancel.setVisible(false);
        closeConfirm = Builder.createIconButton(R.images.iconOk);
        closeConfirm.setVisible(false);

        // Side of each square button cell: 30% of the table height, passed to size() as both width
        // and height.
        Value columnWidth = Value.percentHeight(0.3f);

        // The two close buttons share the middle cell. set keeps at most one of them visible.
        Stack stack = new Stack();
        stack.addActor(closeCancel);
        stack.addActor(closeConfirm);

        Table content = new Table();
        content.debug(BaseTableLayout.Debug.all);
        content.setBackground(R.images.dialog);

        content.align(Align.center | Align.top);
        content.add(labelTitle).align(Align.top).colspan(3);
        content.row();
        // expand gives the message row all spare height, which pushes the button row to the bottom
        // of the panel.
        content.add(labelMessage).align(Align.top).colspan(3).expand();
        content.row();
        content.add(cancel).align(Align.bottom | Align.left).size(columnWidth);
        content.add(stack).align(Align.center | Align.bottom).size(columnWidth);
        content.add(ok).align(Align.bottom | Align.right).size(columnWidth);

        // The panel prefers half the parent's width and height and never grows beyond 90% of
        // either.
        add(content).prefSize(Value.percentWidth(0.5f), Value.percentHeight(0.5f)).maxSize(Value.percentWidth(0.9f), Value.percentHeight(0.9f));
    }

    /**
     * Two-button mode: eventOk fires on OK and eventCancel fires on cancel, and both close buttons
     * are hidden.
     */
    public void set(String title, String message, final String eventOk, final String eventCancel) {

        labelTitle.setText(title);
        labelMessage.setText(message);
       
        ok.setVisible(true);
        cancel.setVisible(true);
        closeCancel.setVisible(false);
        closeConfirm.setVisible(false);

        // Old listeners must be detached before new ones are added. Otherwise an event from an
        // earlier set would fire together with the new one.
        removeListeners();

        okListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Event.fire(eventOk);
            }
        };
        ok.addListener(okListener);

        cancelListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Event.fire(eventCancel);
            }
        };
        cancel.addListener(cancelListener);
    }

    /**
     * The boolean cancel parameter shadows the cancel field, so the button is reached as
     * this.cancel. True shows the cancel icon and false shows the OK icon, and either fires
     * eventClose.
     */
    public void set(String title, String message, final String eventClose, boolean cancel) {

        labelTitle.setText(title);
        labelMessage.setText(message);

        ok.setVisible(false);
        this.cancel.setVisible(false);
        if (cancel) {
            closeCancel.setVisible(true);
            closeConfirm.setVisible(false);
        } else {
            closeCancel.setVisible(false);
            closeConfirm.setVisible(true);
        }

        removeListeners();

        closeListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Event.fire(eventClose);
            }
        };

        // The listener is attached only to the close button that was just made visible.
        if (cancel)  {
            closeCancel.addListener(closeListener);
        } else {
            closeConfirm.addListener(closeListener);
        }
    }

    /**
     * Removes each stored listener from the button it was added to. closeListener is removed from
     * both close buttons because it may sit on either one. Each field is nulled afterwards, so a
     * second call does nothing.
     */
    private void removeListeners() {

        if (okListener != null) {
            ok.removeListener(okListener);
            okListener = null;
        }

        if (cancelListener != null) {
            cancel.removeListener(cancelListener);
            cancelListener = null;
        }

        if (closeListener != null) {
            closeCancel.removeListener(closeListener);
            closeConfirm.removeListener(closeListener);
            closeListener = null;
        }
    }

}
