/*
 * Lets the tween engine animate scene2d actors: getValues copies the current position, center,
 * scale, rotation, alpha or rgb tint into the engine's array and returns how many slots it filled,
 * and setValues writes interpolated values back in the same slot order. The int constants below
 * pick the property, so the same case in both switches must read and write the same quantity.
 * Color cases touch only their own channels, so an opacity tween and a tint tween can run on one
 * actor together.
 */
package com.melbefen.core.tweening;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class ActorAccessor implements TweenAccessor<Actor> {

    /**
     * Tween type ids handed to the engine; each must select matching cases in getValues and
     * setValues.
     */
    public static final int POS_XY = 1;
    public static final int CENTER_POS_XY = 2;
    public static final int SCALE_XY = 3;
    public static final int ROTATION = 4;
    public static final int OPACITY = 5;
    public static final int TINT = 6;

    @Override
    public int getValues(Actor target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case POS_XY:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                return 2;
            case CENTER_POS_XY:
                // Center is derived from the bottom-left corner: x 10 with width 40 gives 30.
                returnValues[0] = target.getX() + target.getWidth()/2f;
                returnValues[1] = target.getY() + target.getHeight()/2f;
                return 2;
            case SCALE_XY:
                // A Label reports the font scale that setValues writes for it.
                returnValues[0] = target instanceof Label ? ((Label) target).getFontScaleX() : target.getScaleX();
                returnValues[1] = target instanceof Label ? ((Label) target).getFontScaleY() : target.getScaleY();
                return 2;
            case ROTATION:
                returnValues[0] = target.getRotation();
                return 1;
            case OPACITY:
                returnValues[0] = target.getColor().a;
                return 1;
            case TINT:
                returnValues[0] = target.getColor().r;
                returnValues[1] = target.getColor().g;
                returnValues[2] = target.getColor().b;
                return 3;
            default:
                assert false;
                return -1;
        }
    }

    @Override
    public void setValues(Actor target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case POS_XY:
                target.setPosition(newValues[0], newValues[1]);
                break;
            case CENTER_POS_XY:
                // Inverse of the getter: a center of 30 with width 40 puts x back at 10.
                target.setPosition(newValues[0] - target.getWidth()/2f, newValues[1] - target.getHeight()/2f);
                break;
            case SCALE_XY:
                // Labels take the font scale instead, matching the getter so the tween starts from
                // the same value it later writes.
                if(target instanceof Label) {
                    ((Label) target).setFontScale(newValues[0], newValues[1]);
                } else {
                    target.setScale(newValues[0], newValues[1]);
                }
                break;
            case ROTATION:
                target.setRotation(newValues[0]);
                break;
            case OPACITY:
                Color cc = target.getColor();
                // Only alpha changes; r, g and b keep their current values.
                cc.set(cc.r, cc.g, cc.b, newValues[0]);
                target.setColor(cc);
                break;
            case TINT:
                Color ccc = target.getColor();
                // Alpha is kept, so tinting does not undo a fade.
                ccc.set(newValues[0], newValues[1], newValues[2], ccc.a);
                target.setColor(ccc);
                break;
            default:
                assert false;
        }
    }
}
