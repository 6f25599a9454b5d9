/*
 * Scrolls and flings an orthographic camera across a field of 30 by 20 world units in response to
 * touch gestures. pan moves the camera directly and sets the panning flag. fling hands a velocity
 * to update, which applies it every frame and lets it decay. update also clamps the camera to the
 * field. Once the camera is slow and no drag is active, update snaps a camera lying near the
 * middle back to (15, 10).
 */
package com.melbefen.soccer.game.controller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.melbefen.core.engine.Controller;

public class CameraController extends GestureDetector.GestureAdapter implements Controller {

	/**
	 * Each update keeps 90% of the velocity, so a fling of 0.5 units per frame falls to about 0.17
	 * after ten frames.
	 */
	private static final float CAMERA_DRAG_FRICTION = 0.9f;
	private static final float CAMERA_CENTER_MAGNET = 2f;
	/**
	 * Below this speed the camera counts as at rest, which allows the centre snap in update.
	 */
	private static final float CAMERA_VELOCITY_THRESHOLD = 0.01f;

	private OrthographicCamera camera;
	private Vector2 cameraVelocity;
	private boolean panning;


	public CameraController(Camera camera) {
		this.camera = (OrthographicCamera) camera;
		cameraVelocity = new Vector2();
		center();
	}

	@Override
	public void update(float delta) {
		// x is subtracted and y added because gesture deltas use screen axes, whose y grows
		// downward.
		camera.position.x -= cameraVelocity.x;
		camera.position.y += cameraVelocity.y;

		cameraVelocity.scl(CAMERA_DRAG_FRICTION);

		// pan does not clamp, so a drag beyond the edge is pulled back on the next update.
		if (camera.position.x > 30) {
			camera.position.x = 30;
		} else if (camera.position.x < 0) {
			camera.position.x = 0;
		}
		if (camera.position.y > 20) {
			camera.position.y = 20;
		} else if (camera.position.y < 0) {
			camera.position.y = 0;
		}

		if (!panning && cameraVelocity.len() < CAMERA_VELOCITY_THRESHOLD) {
			// The snap applies only inside a 4 by 4 box around (15, 10), so a camera parked
			// elsewhere stays put.
			if (camera.position.x < 17 && camera.position.x > 13 && camera.position.y > 8 && camera.position.y < 12) {
				// Center
				camera.position.x = 15;
				camera.position.y = 10;
			}
		}
	}

	///////////////// CONTROLLER ///////////////////

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		panning = true;
		// A drag across the full screen width moves the camera by the full 30 units, and a
		// full-height drag moves it by 20.
		camera.position.x -= (30 * deltaX / Gdx.graphics.getWidth());
		camera.position.y += (20 * deltaY / Gdx.graphics.getHeight());

		return true;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		// A drag released without a fling lets update() snap the camera to the centre again.
		panning = false;
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		panning = false;
		// A fling of 1000 pixels per second becomes 0.5 units per update before friction starts
		// shrinking it.
		cameraVelocity.set(velocityX * 0.0005f, velocityY * 0.0005f);

		return true;
	}

	public void center() {
		camera.position.x = 15;
		camera.position.y = 10;
		cameraVelocity.set(0, 0);
	}

	public void center(float x, float y) {
		camera.position.x = x;
		camera.position.y = y;
		cameraVelocity.set(0, 0);
	}
}
