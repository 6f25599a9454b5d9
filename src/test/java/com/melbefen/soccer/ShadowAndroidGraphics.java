package com.melbefen.soccer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's EGL for libGDX's Android backend: Robolectric has no EGL, so the backend's probe for
 * an OpenGL ES 2 configuration finds one here, and initializeForView builds its GL view. No
 * surface is ever created under Robolectric, so the game itself never renders.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
