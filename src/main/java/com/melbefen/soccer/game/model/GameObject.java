package com.melbefen.soccer.game.model;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * An image on the field, placed in world units, with an optional Box2D body. The actor's
 * position is its bottom-left corner and its origin its centre; the body's position is that
 * centre, and while there is a body the actor follows it every frame.
 */
public class GameObject extends Image {
	private Body body;

	public GameObject(String name, TextureRegion textureRegion, float x, float y, float width, float height) {
		super(textureRegion);
		setName(name);
		setBounds(x, y, width, height);
		setOrigin(width / 2, height / 2);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (body != null) {
			Vector2 position = body.getPosition();
			setPosition(position.x - getOriginX(), position.y - getOriginY());
			setRotation(body.getAngle() * MathUtils.radiansToDegrees);
		}
	}

	/**
	 * A dynamic circle centred on this object, whose user data identifies it in contacts.
	 */
	public Body createCircle(World world, float radius, float density, float restitution, float linearDamping, float angularDamping, Object userData) {
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		bodyDef.position.set(getX() + getOriginX(), getY() + getOriginY());
		bodyDef.linearDamping = linearDamping;
		bodyDef.angularDamping = angularDamping;

		CircleShape shape = new CircleShape();
		shape.setRadius(radius);
		Body circle = createBody(world, bodyDef, shape, density, restitution, userData);
		shape.dispose();
		return circle;
	}

	/**
	 * A static closed chain through the outline's points, which are relative to the centre of an
	 * area of the given half width and height whose bottom-left corner is this object's position.
	 */
	public Body createBody(World world, Vector2[] outline, float halfWidth, float halfHeight, Object userData) {
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;
		bodyDef.position.set(getX() + halfWidth, getY() + halfHeight);

		ChainShape shape = new ChainShape();
		shape.createLoop(outline);
		Body chain = createBody(world, bodyDef, shape, 0, 0, userData);
		shape.dispose();
		return chain;
	}

	private Body createBody(World world, BodyDef bodyDef, Shape shape, float density, float restitution, Object userData) {
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = density;
		fixtureDef.restitution = restitution;

		Body created = world.createBody(bodyDef);
		created.createFixture(fixtureDef);
		created.setUserData(userData);
		return created;
	}

	public void setBody(Body body) {
		this.body = body;
	}

	/**
	 * Moves the body's centre and turns it to angle, in radians.
	 */
	public void setPosition(float x, float y, float angle) {
		body.setTransform(x, y, angle);
	}

	public void setPosition(Vector2 position) {
		body.setTransform(position, body.getAngle());
	}

	public void setPosition(Vector2 position, float angle) {
		body.setTransform(position, angle);
	}

	/**
	 * A copy of the body's centre, which the caller may change.
	 */
	public Vector2 getPosition() {
		return body.getPosition().cpy();
	}

	public void setVelocity(float velocityX, float velocityY, float angularVelocity) {
		body.setLinearVelocity(velocityX, velocityY);
		body.setAngularVelocity(angularVelocity);
	}

	public void applyForceToCenter(float forceX, float forceY) {
		body.applyForceToCenter(forceX, forceY, true);
	}

	public boolean isAwake() {
		return body.isAwake();
	}
}
