/*
 * Builds the splash stage: a centered background image sized from the stage height, with a looping
 * frame animation drawn on top of it. Both sit in tables that fill the stage.
 */
package com.melbefen.soccer.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.esotericsoftware.tablelayout.BaseTableLayout;
import com.esotericsoftware.tablelayout.Value;
import com.melbefen.core.engine.GameSplashScreen;
import com.melbefen.soccer.resources.R;

public class SplashScreen extends GameSplashScreen {

    public SplashScreen() {
        super();

        final Stage stage = getStage();

        Image background = new Image(R.images.splash);

        Table tableBackground = new Table();
        tableBackground.debug(BaseTableLayout.Debug.all);
        tableBackground.setFillParent(true);
        tableBackground.align(Align.center);
        // The background is twice as wide as the stage is tall and centered; on a
        // 720-pixel-high stage it is 1440 by 720.
        tableBackground.add(background).size(Value.percentHeight(2.0f), Value.percentHeight(1.0f));
        stage.addActor(tableBackground);

        final Spinner spinner = new Spinner(R.images.splashAnim);

        Table tableSpinner = new Table();
        tableSpinner.debug(BaseTableLayout.Debug.all);
        tableSpinner.setFillParent(true);
        tableSpinner.align(Align.center);
        // The spinner is a square half the stage height on each side, pushed down by 28% and right
        // by 10% of the height; on a 720-pixel stage that is 360 pixels square, offset 201.6 down
        // and 72 right.
        tableSpinner.add(spinner).size(Value.percentHeight(0.5f), Value.percentHeight(0.5f)).padTop(Value.percentHeight(0.28f)).padLeft(Value.percentHeight(0.1f));
        stage.addActor(tableSpinner);
    }

    /**
     * Actor that plays a frame animation, advancing its own clock each time it is drawn.
     */
    private class Spinner extends Actor {
        private Animation animation;
        private float stateTime;

        private Spinner(final TextureRegion... textureRegions) {
            // Each frame lasts 0.25 seconds; with four frames a full cycle takes one second.
            animation = new Animation(0.25f, textureRegions);
            stateTime = 0.0f;
        }

        @Override
        public void draw(SpriteBatch batch, float parentAlpha) {
            final Color color = getColor();
            // Alpha is multiplied by the parent's, so fades applied to a parent also fade the
            // spinner.
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
            batch.draw(animation.getKeyFrame(stateTime, true), getX(), getY(), getWidth(), getHeight());
            // Time advances after drawing, so the first draw shows frame 0 and the animation only
            // moves on while the actor is drawn. Looping wraps the index: at 1.1 seconds with four
            // frames, 1.1 / 0.25 = 4.4 gives index 4, which wraps to frame 0.
            stateTime += Gdx.graphics.getDeltaTime();
        }
    }
}
