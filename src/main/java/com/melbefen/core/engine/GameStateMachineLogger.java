/*
 * Hooks a listener into the SCXML executor that logs each transition's target state. When logging
 * is on and a debug host and port are set, it also streams state changes over a socket as text
 * lines. The codes are 1 for a state entered, 0 for a state exited, 3 for a transition taken, and
 * 2 for a transition into a state that has since been left.
 */
package com.melbefen.core.engine;

import com.badlogic.gdx.Gdx;

import java.io.PrintWriter;
import java.net.Socket;
import java.util.HashMap;
import java.util.HashSet;

import org.apache.commons.scxml.SCXMLExecutor;
import org.apache.commons.scxml.SCXMLListener;
import org.apache.commons.scxml.model.SCXML;
import org.apache.commons.scxml.model.Transition;
import org.apache.commons.scxml.model.TransitionTarget;

/**
 * Logs state machine changes and sends them to a debug server.
 */

public class GameStateMachineLogger {
	private PrintWriter out;
	/**
	 * Maps each target state to the transitions seen entering it, so leaving that state can report
	 * them as inactive; the set drops repeats.
	 */
	private HashMap<TransitionTarget, HashSet<Transition>> activeTransitions = new HashMap<TransitionTarget, HashSet<Transition>>();

	public GameStateMachineLogger(SCXML stateMachine, SCXMLExecutor engine) {
		if (GameEngine.options.showStateMachineLog
				&& GameEngine.options.stateMachineDebugServer != null
				&& GameEngine.options.stateMachineDebugPort != 0) {
			try {
				Socket socket = new Socket(
						GameEngine.options.stateMachineDebugServer,
						GameEngine.options.stateMachineDebugPort);
				socket.setSoTimeout(5000);
				// With autoflush on, each println is sent at once.
				out = new PrintWriter(socket.getOutputStream(), true);
			} catch (Exception e) {
				Gdx.app.error(GameEngine.options.name,
						"Could not connect to scxml editor.");
				// Clearing the host makes every later listener check fail, so no writes are
				// attempted without a stream.
				GameEngine.options.stateMachineDebugServer = null;
			}
		}
		engine.addListener(stateMachine, new SCXMLListener() {
			public void onEntry(TransitionTarget state) {
				if (GameEngine.options.showStateMachineLog
						&& GameEngine.options.stateMachineDebugServer != null
						&& GameEngine.options.stateMachineDebugPort != 0) {
					sendActiveState(state);
				}
			}

			public void onExit(TransitionTarget state) {
				if (GameEngine.options.showStateMachineLog
						&& GameEngine.options.stateMachineDebugServer != null
						&& GameEngine.options.stateMachineDebugPort != 0) {
					sendInactiveState(state);
				}
			}

			public void onTransition(TransitionTarget from, TransitionTarget to,
					Transition transition) {
				// The plain log line depends only on showStateMachineLog, not on the debug server
				// settings.
				if (GameEngine.options.showStateMachineLog) {
					Gdx.app.log(GameEngine.options.name, "State: "
							+ to.getId());

					if (GameEngine.options.showStateMachineLog
							&& GameEngine.options.stateMachineDebugServer != null
							&& GameEngine.options.stateMachineDebugPort != 0) {
						sendActiveTransition(from, to, transition);

						if (!activeTransitions.containsKey(to)) {
							HashSet<Transition> transitions = new HashSet<Transition>();
							transitions.add(transition);
							activeTransitions.put(to, transitions);
						} else {
							HashSet<Transition> transitions = activeTransitions
									.get(to);
							transitions.add(transition);
							activeTransitions.put(to, transitions);
						}
					}
				}
			}
		});
	}

	private void sendActiveState(TransitionTarget state) {
		out.println("1 " + state.getId());
	}

	private void sendInactiveState(TransitionTarget state) {
		out.println("0 " + state.getId());

		HashSet<Transition> transitions = activeTransitions.get(state);
		if (transitions != null) {
			for (Transition transition : transitions) {
				sendInactiveTransition(state, transition);
			}
		}
	}

	private void sendActiveTransition(TransitionTarget from,
			TransitionTarget to, Transition transition) {
		out.println("3 " + from.getId() + " -> " + to.getId() + " -> "
				+ transition.getEvent());
	}

	private void sendInactiveTransition(TransitionTarget to,
			Transition transition) {
		// Written as source -> target -> event, where the source is the transition's parent, e.g.
		// 2 menu -> game -> start.
		out.println("2 " + transition.getParent().getId() + " -> "
				+ to.getId() + " -> " + transition.getEvent());
	}
}
