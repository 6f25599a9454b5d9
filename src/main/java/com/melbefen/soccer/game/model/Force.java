/*
 * Arrow actor showing a force as a direction (vector2) and a length. act turns these into a
 * rotation and a horizontal stretch, and places the arrowhead and target images at the far end;
 * draw paints the stretched body, the target and the head, and only when the length is above zero.
 * setSelected swaps the drawable, colours and head image between the normal and selected looks.
 */
package com.melbefen.soccer.game.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.melbefen.soccer.resources.R;

public class Force extends GameObject {

    /**
     * Converts force length into horizontal scale.
     */
    private float forceLengthMultiplier;
    private TextureRegionDrawable drawable;
    private TextureRegionDrawable drawableSelected;
    private Image normalArrow;
    private Image selectedArrow;
    /**
     * Whichever head image is drawn, switched by setSelected.
     */
    private Image arrow;
    private Image target;

    /**
     * Direction of the force; its length is kept separately in length.
     */
    private Vector2 vector2;
    private float length;

    public Force(String name, float x, float y, float width, float height, float forceLengthMultiplier) {

        super(name, R.images.gameForce, x, y, width, height);

        this.forceLengthMultiplier = forceLengthMultiplier;
        setColor(R.colors.shadow);
        drawable = new TextureRegionDrawable(R.images.gameForce);
        drawableSelected = new TextureRegionDrawable(R.images.gameSelectionForce);
        normalArrow = new Image(R.images.gameForceArrow);
        normalArrow.setColor(R.colors.shadow);
        selectedArrow = new Image(R.images.gameSelectionForceArrow);
        selectedArrow.setColor(R.colors.yellow);
        arrow = normalArrow;
        target = new Image(R.images.gameForceTarget);
        target.setColor(R.colors.shadow);
        vector2 = new Vector2();
        length = 0;
    }

    @Override
    public void act(float delta) {

        super.act(delta);

        // Rotation follows the vector's angle in degrees, and the stretch is length times the
        // multiplier: length 100 with multiplier 0.05 gives scale 5.
        setRotation(vector2.angle());
        setScaleX(length * forceLengthMultiplier);

        selectedArrow.setSize(getWidth(), getHeight());
        // The head is placed one width short of the scaled end, and its origin is set so it turns
        // about the arrow's start: width 1 and scale 5 put it at x + 1.5.
        selectedArrow.setPosition(getX() + (getWidth() / 2) * getScaleX() - getWidth(), getY());
        selectedArrow.setOrigin(getX() + (getWidth() / 2) - selectedArrow.getX(), getOriginY());
        selectedArrow.setRotation(getRotation());

        normalArrow.setSize(getWidth(), getHeight());
        normalArrow.setPosition(getX() + (getWidth() / 2) * getScaleX() - getWidth(), getY());
        normalArrow.setOrigin(getX() + (getWidth() / 2) - normalArrow.getX(), getOriginY());
        normalArrow.setRotation(getRotation());

        target.setSize(getWidth(), getHeight());
        // The target sits at the scaled end itself, one width past the head.
        target.setPosition(getX() + (getWidth() / 2) * getScaleX(), getY());
        target.setOrigin(getX() + (getWidth() / 2) - target.getX(), getOriginY());
        target.setRotation(getRotation());
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {

        super.validate();
        if (isVisible()) {

            // A zero length draws nothing, not even the target.
            if (this.length > 0) {

                // tint with the actor color
                Color color = getColor();
                batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

                // draw stretched arrow body
                if (getScaleX() > 2.0f) {
                    // The body is scaled by scaleX - 2 widths to leave room for the head, e.g.
                    // scaleX 5 draws a body 3 widths long; up to 2 widths there is no body.
                    TextureRegion region = ((TextureRegionDrawable)getDrawable()).getRegion();
                    batch.draw(region,
                            getX(),
                            getY(),
                            getOriginX() - getImageX(),
                            getOriginY() - getImageY(),
                            getImageWidth(),
                            getImageHeight(),
                            (getWidth() * getScaleX() - getWidth() * 2) / getWidth(),
                            getScaleY(),
                            getRotation());
                }

                // draw target
                target.draw(batch, parentAlpha);

                // draw arrowhead
                arrow.draw(batch, parentAlpha);
            }
        }
    }

    public Vector2 getVector2() {
        // Returns the stored vector itself, so changes to it turn the arrow on the next act.
        return vector2;
    }

    public void setVector2(Vector2 vector2) {
        // Keeps the given reference rather than a copy.
        this.vector2 = vector2;
    }

    public float getLength() { return length; }

    public void setLength(float length) {
        this.length = length;
    }

    /**
     * Selected arrows come to the front in yellow; unselected ones go to the back in the shadow
     * colour.
     */
    public void setSelected(boolean selected) {

        if (selected) {
            toFront();
            setDrawable(drawableSelected);
            setColor(R.colors.yellow);
            arrow = selectedArrow;
            target.setColor(R.colors.yellow);
        } else {
            toBack();
            setDrawable(drawable);
            setColor(R.colors.shadow);
            arrow = normalArrow;
            target.setColor(R.colors.shadow);
        }
    }
}
