/*
 * Horizontal countdown bar drawn with the gameTimeout nine-patch. Its width shrinks in proportion
 * to the time left, it stays centred near the top of the screen, and it hides once the time
 * reaches zero.
 */
package com.melbefen.soccer.screen.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.melbefen.soccer.resources.R;

public class TimeSpinner extends Actor {

    private NinePatch ninePatch;

    public TimeSpinner() {
        ninePatch = R.images.gameTimeout.getPatch();
        // Height is 2% of the screen height, with a floor of 8 pixels.
        setHeight(Math.max(8, Gdx.graphics.getHeight() * 0.02f));
        // Starts hidden.
        setTime(-1);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        ninePatch.draw(batch, getX(), getY(), getWidth(), getHeight());
    }

    public void setTime(int timeLeft) {

        if (timeLeft > 0) {
        
            int turnTimeout = 40;

            // Integer arithmetic: a quarter of the screen width times timeLeft over 40. For an
            // 800-pixel screen and timeLeft 20, this gives 200 * 20 / 40 = 100 pixels. A value
            // above 40 makes the bar wider than a quarter of the screen.
            this.setWidth((Gdx.graphics.getWidth() / 4) * timeLeft / turnTimeout);
            // Centres the bar horizontally and places its bottom at screen height minus height /
            // 11.8.
            this.setPosition(Gdx.graphics.getWidth() / 2 - getWidth() / 2, Gdx.graphics.getHeight() - (Gdx.graphics.getHeight() / 11.8f));

            this.setVisible(true);
         
        } else {
            // Zero or negative time hides the bar and leaves its size unchanged.
            this.setVisible(false);
        }
    }

}
