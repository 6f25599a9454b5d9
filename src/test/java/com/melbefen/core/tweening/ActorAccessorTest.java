package com.melbefen.core.tweening;

import static org.junit.Assert.assertEquals;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.Test;

/**
 * Actor tweens, with the accessor registered as the engine registers it.
 */
public class ActorAccessorTest {

	@Test
	public void aLabelScaleTweenStartsFromTheFontScaleThatAnEarlierOneLeft() {
		Tween.registerAccessor(Actor.class, new ActorAccessor());
		TweenController tweens = new TweenController();
		// a font without glyphs or texture, which a Label can lay out without GL
		BitmapFont font = new BitmapFont(new BitmapFont.BitmapFontData(), new TextureRegion[] { new TextureRegion() }, true);
		Label label = new Label("Goal", new Label.LabelStyle(font, Color.WHITE));

		Tween.to(label, ActorAccessor.SCALE_XY, 1).target(2, 2).start(tweens);
		tweens.update(1.5f);
		assertEquals(2, label.getFontScaleX(), 0.001f);

		Tween.to(label, ActorAccessor.SCALE_XY, 1).target(3, 3).start(tweens);
		tweens.update(0.5f);
		assertEquals("halfway from 2 to 3", 2.5f, label.getFontScaleX(), 0.001f);
		assertEquals(2.5f, label.getFontScaleY(), 0.001f);
	}
}
