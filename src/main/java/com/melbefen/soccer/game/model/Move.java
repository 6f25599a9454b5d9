/*
 * One turn's orders: a direction and length per player slot, plus the ball's position and force.
 * clone makes a deep copy so a stored move is not changed later through shared vectors, and flip
 * mirrors the move horizontally in place.
 */
package com.melbefen.soccer.game.model;

import com.badlogic.gdx.math.Vector2;

public class Move implements Cloneable {

    /**
     * Parallel arrays indexed by player slot; the practice AI uses five slots.
     */
    public Vector2[] forces;
    public float[] forcesLength;

    public Vector2 ballPosition;
    public Vector2 ballForce;
    public float ballForceLength;

    @Override
    public Move clone() {

        Move clone = new Move();

        if (forces != null) {

            clone.forces = new Vector2[forces.length];
            for (int i = 0; i < clone.forces.length; i++) {
                // Every element must be non-null, since each is copied with cpy.
                clone.forces[i] = forces[i].cpy();
            }
        }

        if (forcesLength != null) {

            clone.forcesLength = new float[forcesLength.length];
            System.arraycopy(forcesLength, 0, clone.forcesLength, 0, clone.forcesLength.length);
        }

        if (ballPosition != null) {
            clone.ballPosition = ballPosition.cpy();
        }

        if (ballForce != null) {
            clone.ballForce = ballForce.cpy();
        }

        // A primitive, so it is copied even when the vectors are null.
        clone.ballForceLength = ballForceLength;

        return clone;
    }

    /**
     * Negates x in every direction, so (3, 4) becomes (-3, 4); lengths and ballPosition stay as
     * they are, and forces must not be null.
     */
    public Move flip() {

        for (Vector2 force : forces) {
            force.set(-force.x, force.y);
        }

        if (ballForce != null) {
            ballForce.set(-ballForce.x, ballForce.y);
        }

        return this;
    }
}
