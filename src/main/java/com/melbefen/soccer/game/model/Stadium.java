/*
 * A pitch sprite whose constructor gives it a Box2D body from a fixed outline. The outline is
 * stored as a flat float list, paired into points and handed to createBody with half the sprite
 * size. generateVertices builds a matching outline from ShapeBuilder points and corner curves and
 * logs it as code; nothing in this class calls it.
 */
package com.melbefen.soccer.game.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.melbefen.soccer.util.ShapeBuilder;

public class Stadium extends GameObject {

	public Stadium(World world, String name, TextureRegion textureRegion, float x, float y, float width, float height) {
		super(name, textureRegion, x, y, width, height);

		// generated shape
		float[] vertices = new float[] {
				0.0f,
				-9.80f,
				-13.50f,
				-9.80f,
				-13.95f,
				-9.60f,
				-14.32f,
				-9.32f,
				-14.60f,
				-8.95f,
				-14.80f,
				-8.50f,
				-14.80f,
				-3.10f,
				-15.00f,
				-2.90f,
				-17.60f,
				-2.90f,
				-17.60f,
				2.90f,
				-15.00f,
				2.90f,
				-14.80f,
				3.10f,
				-14.80f,
				8.50f,
				-14.60f,
				8.95f,
				-14.32f,
				9.32f,
				-13.95f,
				9.60f,
				-13.50f,
				9.80f,
				13.50f,
				9.80f,
				13.95f,
				9.60f,
				14.32f,
				9.32f,
				14.60f,
				8.95f,
				14.80f,
				8.50f,
				14.80f,
				3.10f,
				15.00f,
				2.90f,
				17.60f,
				2.90f,
				17.60f,
				-2.90f,
				15.00f,
				-2.90f,
				14.80f,
				-3.10f,
				14.80f,
				-8.50f,
				14.60f,
				-8.95f,
				14.32f,
				-9.32f,
				13.95f,
				-9.60f,
				13.50f,
				-9.80f
		};

		// Integer division pairs consecutive floats: the 66 values give 33 points, and an odd
		// count would drop the last value.
		Vector2[] outline = new Vector2[vertices.length / 2];
		for (int i = 0; i < outline.length; i++)
			outline[i] = new Vector2(vertices[i * 2], vertices[i * 2 + 1]);
		// Outline coordinates are centred on (0, 0), spanning x from -17.6 to 17.6 and y from -9.8
		// to 9.8, with the pockets at ±17.6 lying between y -2.9 and 2.9.
		createBody(world, outline, width / 2, height / 2, this);
	}

	private Vector2[] generateVertices() {
		// generate vertices
		ShapeBuilder shapeBuilder = new ShapeBuilder();
		shapeBuilder.addPoint(0.00f, -9.80f, "CENTER BOTTOM");
		shapeBuilder.addCurve(-13.50f, -9.80f, -14.80f, -8.50f, 0.26f, 5, "LEFT BOTTOM CORNER");
		shapeBuilder.addPoint(-14.80f, -3.10f, "LEFT GOAL");
		shapeBuilder.addPoint(-15.00f, -2.90f);
		shapeBuilder.addPoint(-17.60f, -2.90f);
		shapeBuilder.addPoint(-17.60f, 2.90f);
		shapeBuilder.addPoint(-15.00f, 2.90f);
		shapeBuilder.addPoint(-14.80f, 3.10f);
		shapeBuilder.addCurve(-14.80f, 8.50f, -13.50f, 9.80f, -0.26f, 5, "LEFT TOP CORNER");
		shapeBuilder.addCurve(13.50f, 9.80f, 14.80f, 8.50f, 0.26f, 5, "RIGHT TOP CORNER");
		shapeBuilder.addPoint(14.80f, 3.10f, "RIGHT GOAL");
		shapeBuilder.addPoint(15.00f, 2.90f);
		shapeBuilder.addPoint(17.60f, 2.90f);
		shapeBuilder.addPoint(17.60f, -2.90f);
		shapeBuilder.addPoint(15.00f, -2.90f);
		shapeBuilder.addPoint(14.80f, -3.10f);
		shapeBuilder.addCurve(14.80f, -8.50f, 13.50f, -9.80f, -0.26f, 5, "RIGHT BOTTOM CORNER");
		// getVertices and toCode both read the builder before clear empties it.
		Vector2[] vertices = shapeBuilder.getVertices();
		Gdx.app.log("CODE", shapeBuilder.toCode());
		shapeBuilder.clear();
		return vertices;
	}
}
