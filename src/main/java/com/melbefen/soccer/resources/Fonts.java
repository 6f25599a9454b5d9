/*
 * Fonts that R.onLoaded builds from TrueType files, each sized as a fraction of screen height.
 */
package com.melbefen.soccer.resources;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class Fonts {
	public BitmapFont roboto01;
	public BitmapFont roboto05;
	public BitmapFont roboto08;
	public BitmapFont roboto10;
	public BitmapFont roboto15;
	public BitmapFont roboto20;
	public BitmapFont komika08;
	public BitmapFont komika10;
}
