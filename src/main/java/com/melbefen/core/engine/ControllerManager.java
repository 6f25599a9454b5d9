/*
 * Keeps a list of controllers updated by update(delta) and routes input to those that can handle
 * it. A controller that is an InputProcessor is added straight to the multiplexer. One that is a
 * GestureListener gets its own GestureDetector, recorded against it so removal can find that same
 * detector. The processor given to the constructor is added first and none of these methods remove
 * it.
 */
package com.melbefen.core.engine;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IdentityMap;

public class ControllerManager {

	private final InputMultiplexer multiplexer;
	private final Array<Controller> controllers;
	/**
	 * Keyed by reference identity, so a detector is found only through the exact controller
	 * instance that was added.
	 */
	private final IdentityMap<Controller, GestureDetector> detectors;

	public ControllerManager(InputProcessor p) {
		multiplexer = new InputMultiplexer(p);
		controllers = new Array<Controller>();
		detectors = new IdentityMap<Controller, GestureDetector>();
	}

	public void addController(Controller controller) {
		controllers.add(controller);
		if (controller instanceof InputProcessor)
			multiplexer.addProcessor((InputProcessor) controller);
		if (controller instanceof GestureListener) {
			GestureDetector detector = new GestureDetector(
					(GestureListener) controller);
			detectors.put(controller, detector);
			multiplexer.addProcessor(detector);
		}
	}

	public void removeController(Controller controller) {
		// Passing true compares by identity, so only this instance is removed, not an equal one.
		controllers.removeValue(controller, true);
		if (controller instanceof InputProcessor)
			multiplexer.removeProcessor((InputProcessor) controller);
		if (controller instanceof GestureListener) {
			GestureDetector detector = detectors.get(controller);
			detectors.remove(controller);
			multiplexer.removeProcessor(detector);
		}
	}

	public void update(float delta) {
		for (Controller c : this.controllers) {
			c.update(delta);
		}
	}

	/**
	 * Detaches every controller's input handlers but keeps the controller list, so update still
	 * calls them. clear does the same and then empties the list.
	 */
	public void dispose() {
		for (Controller controller : controllers) {
			if (controller instanceof InputProcessor)
				multiplexer.removeProcessor((InputProcessor) controller);
			if (controller instanceof GestureListener) {
				GestureDetector detector = detectors.get(controller);
				detectors.remove(controller);
				multiplexer.removeProcessor(detector);
			}
		}
	}

	public InputMultiplexer getInputMultiplexer() {
		return multiplexer;
	}

	public void clear() {
		for (Controller controller : controllers) {
			if (controller instanceof InputProcessor)
				multiplexer.removeProcessor((InputProcessor) controller);
			if (controller instanceof GestureListener) {
				GestureDetector detector = detectors.get(controller);
				detectors.remove(controller);
				multiplexer.removeProcessor(detector);
			}
		}
		controllers.clear();
	}

}
