/*
 * Lets the tween engine pan and zoom an orthographic camera by reading and writing its position x,
 * y and zoom fields directly. Values land in the fields only; the camera's matrices reflect them
 * after its update() runs.
 */
package com.melbefen.core.tweening;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.OrthographicCamera;

public class CameraAccessor implements TweenAccessor<OrthographicCamera> {

    /**
     * Tween type ids; an unknown id fails the assertion when assertions are on, and otherwise
     * getValues returns -1.
     */
    public static final int POS_XY = 1;
    public static final int ZOOM = 3;

    @Override
    public int getValues(OrthographicCamera target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case POS_XY:
                returnValues[0] = target.position.x;
                returnValues[1] = target.position.y;
                return 2;
            case ZOOM:
                returnValues[0] = target.zoom;
                return 1;
            default:
                assert false;
                return -1;
        }
    }

    @Override
    public void setValues(OrthographicCamera target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case POS_XY:
                target.position.x = newValues[0];
                target.position.y = newValues[1];
                break;
            case ZOOM:
                target.zoom = newValues[0];
                break;
            default:
                assert false;
        }
    }
}
