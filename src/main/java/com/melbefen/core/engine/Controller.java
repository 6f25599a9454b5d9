/*
 * Single-method interface; ControllerManager.update calls update on each registered instance.
 */
package com.melbefen.core.engine;

public interface Controller {
	public void update(float delta);
}
