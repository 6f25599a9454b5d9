/*
 * Single-method callback interface; onAssetsLoaded takes and returns nothing.
 */
package com.melbefen.core.engine;

public interface AssetsLoadedListener {
	void onAssetsLoaded();
}
