/*
 * Moves the stage background opposite to the camera at 1/30 of the camera's displacement, giving a
 * parallax effect.
 */
package com.melbefen.soccer.game.controller;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.melbefen.core.engine.Controller;
import com.melbefen.soccer.game.model.GameStage;

public class ParallaxController implements Controller {
	private GameStage gameStage;

	public ParallaxController(GameStage gameStage) {
		this.gameStage = gameStage;
	}

	@Override
	public void update(float delta) {
		Actor background = gameStage.getBackground();
		float dx = 15.0F - gameStage.getCamera().position.x;
		float dy = 10.0F - gameStage.getCamera().position.y;

		// At camera (15, 10) the background sits at (-15, -10). At camera x = 45, dx = -30 and the
		// background moves to x = -14.
		background.setX(-15.0F - dx / 30.0F);
		background.setY(-10.0F - dy / 30.0F);
	}
}
