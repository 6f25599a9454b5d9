/*
 * Audio handles that R.onLoaded fetches from its AssetManager; every field is null before that.
 */
package com.melbefen.soccer.resources;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class Sounds {
	public Music menuMusic;

	public Sound ballCollide;
	public Sound ballKick;
	public Sound goal;
	public Sound stadiumCollide;
	public Sound whistle;
}
