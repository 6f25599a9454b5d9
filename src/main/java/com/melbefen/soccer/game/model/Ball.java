/*
 * Ball actor that owns a circular physics body, the player holding it, and a force arrow and
 * shadow that follow it. The constructor sizes all three to the ball's diameter and builds the
 * body; act then keeps the arrow on the ball and offsets the shadow according to where the ball
 * is. The owner is null while the ball is loose, which is how the AI tells loose and held balls
 * apart.
 */
package com.melbefen.soccer.game.model;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.World;
import com.melbefen.soccer.resources.R;

public class Ball extends GameObject {

    private float radius;
    private float hitTolerance;
    private float dragLag;
    private float forceMultiplier;
    private float maximumForce;

    private Force force;
    private GameObject shadow;
    private Player owner;

    public Ball(World world, String name, TextureRegion texture, float x, float y, float radius, float hitTolerance, float density, float restitution, float linearDamping, float angularDamping, float dragLag, float forceMultiplier, float maximumForce, float forceLengthMultiplier) {

        // The sprite is a square with the diameter as its side.
        super(name, texture, x, y, radius * 2, radius * 2);

        this.radius = radius;
        this.hitTolerance = hitTolerance;
        this.dragLag = dragLag;
        this.forceMultiplier = forceMultiplier;
        this.maximumForce = maximumForce;
        // The force arrow starts at the ball's size; forceLengthMultiplier only sets how far it
        // stretches per unit of length.
        this.force = new Force("Force", x, y, radius * 2, radius * 2, forceLengthMultiplier);
        this.shadow = new GameObject("Shadow", R.images.gameShadow, x, y, radius * 2, radius * 2);

        // The body is built from the same radius, so sprite and physics match in size.
        setBody(createCircle(world, radius, density, restitution, linearDamping, angularDamping, this));

        // compensate for center of sprite being origin
        setPosition(getX() + getOriginX(), getY() + getOriginY(), 0);
    }

    @Override
    public void act(float delta) {

        super.act(delta);

        // update force arrow position
        force.setPosition(getX(), getY());

        // update shadow position
        float shadowOffsetX = (getX() - 15) * 0.3f / 30;
        // Both offsets are zero at (15, 10) and grow with distance from it: x 45 gives 0.3, and x
        // 30 gives 0.15.
        float shadowOffsetY = (getY() - 10) * 0.3f / 20;
        shadow.setPosition(getX() + shadowOffsetX, getY() + shadowOffsetY);
    }

    public float getRadius() { return radius; }
    public float getHitTolerance() { return hitTolerance; }
    public float getDragLag() { return dragLag; }
    public float getForceMultiplier() { return forceMultiplier; }
    public float getMaximumForce() { return maximumForce; }
    public Force getForce() { return force; }
    public GameObject getShadow() { return shadow; }
    /**
     * Null while no player holds the ball.
     */
    public Player getOwner() { return owner; }
    public void setOwner(Player owner) { this.owner = owner; }
}
