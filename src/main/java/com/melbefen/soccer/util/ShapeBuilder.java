package com.melbefen.soccer.util;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Collects an outline from points and rounded corners, and prints it as the Java float list that
 * a body's literal vertices are pasted from.
 */
public class ShapeBuilder {
	private List<Vector2> points = new ArrayList<Vector2>();
	private List<String> labels = new ArrayList<String>();

	public void addPoint(float x, float y) {
		addPoint(x, y, null);
	}

	/**
	 * The label is written as a comment before the point in toCode.
	 */
	public void addPoint(float x, float y, String label) {
		points.add(new Vector2(x, y));
		labels.add(label);
	}

	/**
	 * Adds segments points from (x1, y1) to (x2, y2), both ends included, on a parabola that leaves
	 * the straight line towards the corner (x2, y1); at bend 1 the middle point reaches the corner
	 * and a negative bend curves away from it.
	 */
	public void addCurve(float x1, float y1, float x2, float y2, float bend, int segments, String label) {
		float cornerX = (x2 - x1) / 2;
		float cornerY = (y1 - y2) / 2;
		for (int i = 0; i < segments; i++) {
			float t = i / (float) (segments - 1);
			float offset = 4 * t * (1 - t) * bend;
			addPoint(x1 + (x2 - x1) * t + cornerX * offset, y1 + (y2 - y1) * t + cornerY * offset, i == 0 ? label : null);
		}
	}

	public Vector2[] getVertices() {
		return points.toArray(new Vector2[points.size()]);
	}

	public String toCode() {
		StringBuilder code = new StringBuilder("float[] vertices = new float[] {\n");
		for (int i = 0; i < points.size(); i++) {
			if (labels.get(i) != null) {
				code.append("\t// ").append(labels.get(i)).append('\n');
			}
			code.append(String.format(Locale.US, "\t%.2ff,\n\t%.2ff", points.get(i).x, points.get(i).y));
			code.append(i < points.size() - 1 ? ",\n" : "\n");
		}
		return code.append("};").toString();
	}

	public void clear() {
		points.clear();
		labels.clear();
	}
}
