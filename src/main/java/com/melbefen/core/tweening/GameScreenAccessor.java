/*
 * Lets the tween engine fade a game screen: the single OPACITY type reads the screen's alpha into
 * one slot and writes the interpolated value back through setAlpha.
 */
package com.melbefen.core.tweening;

import aurelienribon.tweenengine.TweenAccessor;

import com.melbefen.core.engine.GameScreen;

public class GameScreenAccessor implements TweenAccessor<GameScreen> {

    /**
     * The only tween type; any other id fails the assertion when assertions are on.
     */
    public static final int OPACITY = 1;

    @Override
    public int getValues(GameScreen target, int tweenType, float[] returnValues) {
        switch (tweenType) {
            case OPACITY:
                returnValues[0] = target.getAlpha();
                return 1;
            default:
                assert false;
                return -1;
        }
    }

    @Override
    public void setValues(GameScreen target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case OPACITY:
                target.setAlpha(newValues[0]);
                break;
            default:
                assert false;
        }
    }
}
