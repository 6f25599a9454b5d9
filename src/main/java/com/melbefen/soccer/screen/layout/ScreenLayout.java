/*
 * Base for the screen layouts. The constructor stores the stage, creates the tween controller and
 * runs the subclass's onCreate to build its widgets, then adds a status message, a confirm dialog
 * and a disabled screen tap above them. Because onCreate runs inside this constructor, any
 * subclass field it assigns must have no initializer, since Java would run that initializer
 * afterwards and overwrite the value.
 */
package com.melbefen.soccer.screen.layout;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.esotericsoftware.tablelayout.BaseTableLayout;
import com.melbefen.core.tweening.ActorAccessor;
import com.melbefen.core.tweening.TweenController;
import com.melbefen.soccer.screen.ui.ConfirmDialog;
import com.melbefen.soccer.screen.ui.ScreenTap;
import com.melbefen.soccer.screen.ui.StatusMessage;

public abstract class ScreenLayout {

	protected Stage stage;
	
	private TweenController tweenController;
	
	private StatusMessage message;
	private ConfirmDialog confirmDialog; 
	private ScreenTap screenTap;
	
	public ScreenLayout(Stage stage) {
		this.stage = stage;
		
		tweenController = new TweenController();
		
		// Runs after stage is set, because addTable needs it, and before the shared overlays are
		// added, so those overlays draw above the subclass's actors.
		onCreate();

		message = new StatusMessage();
		stage.addActor(message);
		
		confirmDialog = new ConfirmDialog();
		stage.addActor(confirmDialog);

		screenTap = new ScreenTap();
		screenTap.setEnabled(false);
		stage.addActor(screenTap);
	}
	
	public void showMessage(String text) {
		message.show(text);
	}
	
	public void hideMessage() {
		message.hide();
	}
	
	public void showConfirmDialog(String title, String message, String eventOk, String eventCancel) {
		confirmDialog.set(title, message, eventOk, eventCancel);
		fadeIn(confirmDialog);
	}
	
	public void showConfirmDialog(String title, String message, String eventClose, boolean showCancel) {
		confirmDialog.set(title, message, eventClose, showCancel);
		fadeIn(confirmDialog);
	}
	
	public void hideConfirmDialog() {
		if (confirmDialog != null) {
			fadeOut(confirmDialog);
		}
	}
	
	public boolean isConfirmDialogVisible() {
		return confirmDialog.isVisible();
	}
	
	public void setScreenTap(boolean enabled) {
		screenTap.setEnabled(enabled);
	}
	
	public TweenController getTweenController() {
		return tweenController;
	}
	
	/**
	 * Each table fills the whole stage, so layouts stack independent full-screen tables and
	 * position content with each table's alignment and padding.
	 */
	protected Table addTable() {
		Table table = new Table();
		table.debug(BaseTableLayout.Debug.all);
		table.setFillParent(true);
		stage.addActor(table);
		
		return table;
	}
	
	protected void fadeIn(final Actor actor) {
		// killAll runs first so that an unfinished fade-out's callback cannot hide the actor after
		// this fade-in shows it.
		tweenController.killAll();
		
		// OPACITY is set to 0 before the actor becomes visible, so the actor does not appear at
		// full strength, and then rises to 1 over a 0.2 duration.
		Timeline.createSequence()
			.push(Tween.set(actor, ActorAccessor.OPACITY).target(0))
			.push(Tween.call(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					actor.setVisible(true);
				}
			}))
			.push(Tween.to(actor, ActorAccessor.OPACITY, .2f).target(1))
			.start(tweenController);
	}

	protected void fadeOut(final Actor actor) {
		tweenController.killAll();
		
		// Visibility is turned off only after OPACITY reaches 0, so the fade can be seen before
		// the actor disappears.
		Timeline.createSequence()
			.push(Tween.set(actor, ActorAccessor.OPACITY).target(1))
			.push(Tween.to(actor, ActorAccessor.OPACITY, .2f).target(0))
			.push(Tween.call(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					actor.setVisible(false);
				}
			}))
			.start(tweenController);
	}
	
	protected abstract void onCreate();

}
