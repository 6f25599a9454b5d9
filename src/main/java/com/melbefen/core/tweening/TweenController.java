/*
 * Makes a tween manager usable as an engine controller, so each update call advances its tweens by
 * delta.
 */
package com.melbefen.core.tweening;

import aurelienribon.tweenengine.TweenManager;

import com.melbefen.core.engine.Controller;

public class TweenController extends TweenManager implements Controller {

    @Override
    public void update(float delta) {
        super.update(delta);
    }
}
