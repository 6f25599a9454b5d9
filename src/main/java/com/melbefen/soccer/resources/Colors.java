/*
 * Fixed RGBA palette, with float channels from 0 to 1, that R creates once in its constructor and
 * publishes through the static R.colors field.
 */
package com.melbefen.soccer.resources;

import com.badlogic.gdx.graphics.Color;

public class Colors {
	/**
	 * black and white reuse libGDX's shared Color constants instead of new instances, so mutating
	 * them through set or mul would alter those constants everywhere.
	 */
	public final Color black 		= Color.BLACK;
	public final Color white 		= Color.WHITE;
	public final Color brown 		= new Color(0.28f, 0.20f, 0.14f, 1.0f);
	public final Color yellow 		= new Color(0.89f, 0.87f, 0.25f, 0.85f);
	public final Color yellowDark 	= new Color(0.42f, 0.35f, 0.10f, 0.70f);
	public final Color blue			= new Color(0.00f, 0.67f, 1.00f, 1.00f);
	public final Color orange 		= new Color(1.00f, 0.62f, 0.28f, 1.00f);
	public final Color shadow		= new Color(0.00f, 0.00f, 0.00f, 0.25f);
	public final Color ballOwner 	= new Color(0.00f, 0.00f, 0.00f, 0.35f);
	public final Color gray			= new Color(0.57f, 0.58f, 0.59f, 1.00f);
	public final Color grayLight 	= new Color(0.72f, 0.74f, 0.75f, 1.00f);
	public final Color grayDark 	= new Color(0.23f, 0.23f, 0.24f, 1.00f);
	public final Color red 			= new Color(0.90f, 0.27f, 0.25f, 1.00f);
	public final Color green 		= new Color(0.27f, 0.90f, 0.25f, 1.00f);
}
