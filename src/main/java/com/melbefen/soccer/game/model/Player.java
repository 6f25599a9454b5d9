/*
 * Models one player piece: a circular Box2D body plus three companion objects (a force indicator,
 * a shadow and a shirt overlay), all sized to the diameter. The constructor stores tuning values
 * for other code to read through getters, then creates the body and places it. Each act then moves
 * the companions onto the player. Only ballOwner is reassigned after construction.
 */
package com.melbefen.soccer.game.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.World;
import com.melbefen.soccer.resources.R;

public class Player extends GameObject {
	// static data
	private float radius;
	private float hitTolerance;
	private float dragLag;
	private float forceMultiplier;
	private float maximumForce;
	private float ballControlDistance;
	private float ballControlSkill;
	private Force force;
	private GameObject shadow;
	private GameObject shirt;

	// dynamic data
	private boolean ballOwner;

	// ****************************************
	// INSTANCE METHODS
	// ****************************************
	public Player(World world, String name, Color color, TextureRegion shirtTexture, float x, float y, float radius, float hitTolerance, float density, float restitution, float linearDamping, float angularDamping, float dragLag, float forceMultiplier, float maximumForce, float forceLengthMultiplier, float ballControlDistance, float ballControlSkill) {
		// Width and height are both the diameter, so a radius of 0.5 gives a 1 by 1 sprite.
		super(name, R.images.gamePlayer, x, y, 2 * radius, 2 * radius);

		// set static data
		setColor(color);
		this.radius = radius;
		this.hitTolerance = hitTolerance;
		this.dragLag = dragLag;
		this.forceMultiplier = forceMultiplier;
		this.maximumForce = maximumForce;
		this.ballControlDistance = ballControlDistance;
		this.ballControlSkill = ballControlSkill;

		// prepare attached objects
		force = new Force("Force", x, y, 2 * radius, 2 * radius, forceLengthMultiplier);
		shadow = new GameObject("Shadow", R.images.gameShadow, x, y, 2 * radius, 2 * radius);
		shirt = new GameObject("Shirt", shirtTexture, x, y, 2 * radius, 2 * radius);
		// The shirt is colored black at alpha 0.14, while the player itself takes the team color.
		shirt.setColor(0f, 0f, 0f, 0.14f);

		// create Box2D body and set position
		setBody(createCircle(world, radius, density, restitution, linearDamping, angularDamping, this));
		// Passes the sprite position plus its origin to the three-argument setPosition once the
		// body exists; the team reset methods repeat this exact step.
		setPosition(getX() + getOriginX(), getY() + getOriginY(), 0);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		force.setPosition(getX(), getY());
		// shadow is offset away from the field center
		float shadowX = (getX() - 15f) * 0.3f / 30f;
		float shadowY = (getY() - 10f) * 0.3f / 20f;
		shadow.setPosition(getX() + shadowX, getY() + shadowY);
		shirt.setPosition(getX(), getY());
		// The shirt copies rotation as well as position; the shadow copies position only.
		shirt.setRotation(getRotation());
	}

	public float getRadius() {
		return radius;
	}

	public float getHitTolerance() {
		return hitTolerance;
	}

	public float getDragLag() {
		return dragLag;
	}

	public float getForceMultiplier() {
		return forceMultiplier;
	}

	public float getMaximumForce() {
		return maximumForce;
	}

	public float getBallControlDistance() {
		return ballControlDistance;
	}

	public float getBallControlSkill() {
		return ballControlSkill;
	}

	public Force getForce() {
		return force;
	}

	public GameObject getShadow() {
		return shadow;
	}

	public GameObject getShirt() {
		return shirt;
	}

	public boolean isBallOwner() {
		return ballOwner;
	}

	public void setBallOwner(boolean ballOwner) {
		this.ballOwner = ballOwner;
	}
}
