/*
 * Each frame polls asset loading and, once loading reports done, notifies the listener, which must
 * be set before the first render.
 */
package com.melbefen.core.engine;

public class GameSplashScreen extends GameScreen {
  private AssetsLoadedListener listener;

  public void setAssetsLoadedListener(AssetsLoadedListener listener) {
    this.listener = listener;
  }

  @Override
  public void render(float delta) {
    // Check assets progress
    if (GameEngine.options.assets.update()) {
      listener.onAssetsLoaded();
    }
    super.render(delta);
  }
}
