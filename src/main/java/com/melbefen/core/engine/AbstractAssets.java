/*
 * Base for asset loaders: subclasses supply the loading steps, while one static AssetManager
 * shared by every instance backs update and dispose, and setLocale changes the JVM default locale.
 */
package com.melbefen.core.engine;

import com.badlogic.gdx.assets.AssetManager;

import java.util.Locale;

public abstract class AbstractAssets {
	protected static AssetManager assetManager;

	public abstract void load();
	public abstract void loadSplashScreen();
	public abstract void onLoaded();
	
	public static void setLocale(Locale locale){
		// Language
		Locale.setDefault(locale);
	}
	
	public void dispose(){
		assetManager.dispose();
	}
	
	public boolean update(){
		return assetManager.update();
	}
}
