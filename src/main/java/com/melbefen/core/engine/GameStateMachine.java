package com.melbefen.core.engine;

import com.badlogic.gdx.Gdx;

import java.util.List;

import org.apache.commons.scxml.SCXMLExecutor;
import org.apache.commons.scxml.SCXMLListener;
import org.apache.commons.scxml.TriggerEvent;
import org.apache.commons.scxml.env.SimpleDispatcher;
import org.apache.commons.scxml.env.SimpleErrorReporter;
import org.apache.commons.scxml.env.jexl.JexlContext;
import org.apache.commons.scxml.env.jexl.JexlEvaluator;
import org.apache.commons.scxml.model.ModelException;
import org.apache.commons.scxml.model.SCXML;

/**
 * YourTurn screens flow state machine implementation.
 */

public class GameStateMachine {
  public static class Names {
    //### Context keys ###

    //Google
    public static final String GOOGLE_CONNECTED = "GOOGLE_CONNECTED";

    //Facebook
    public static final String FACEBOOK_CONNECTED = "FACEBOOK_CONNECTED";

    //Game in progress
    public static final String GAME_IN_PROGRESS = "GAME_IN_PROGRESS";

    //General
    public static final String NICKNAME = "NICKNAME";
    public static final String MESSAGE = "MESSAGE";
    public static final String JSON_MESSAGE = "JSON_MESSAGE";
  }

  /**
   * The engine where the state machine is handling the events and the associated transitions.
   */
  private SCXMLExecutor engine = new SCXMLExecutor(new JexlEvaluator(), new SimpleDispatcher(), new SimpleErrorReporter());

  /**
   * GameStateMachine
   *
   * @param stateMachine state machine
   * @param listeners screens
   */
  public GameStateMachine(
      SCXML stateMachine,
      List<GameScreen> listeners,
      SCXMLListener screenListener) {
    engine.setStateMachine(stateMachine);
    // With super-step on, each trigger also runs any following eventless transitions until the
    // machine settles.
    engine.setSuperStep(true);
    engine.setRootContext(new JexlContext());

    // Add listeners
    engine.addListener(stateMachine, screenListener);
    for (SCXMLListener listener : listeners) {
      engine.addListener(stateMachine, listener);
    }
    // The logger registers its own listener in its constructor, so no reference is kept here.
    new GameStateMachineLogger(stateMachine, engine);

    // Go
    try {
      // Model errors are only logged when showStateMachineLog is set. Otherwise they are silent.
      engine.go();
    } catch (ModelException me) {
      if (GameEngine.options.showStateMachineLog) {
        Gdx.app.log(GameEngine.options.name, "Error in state machine.", me);
      }
    }
  }

  /**
   * Inject an event to the confiured state machine.
   *
   * @param eventName name of an event to be triggered.
   *
   * @return <code>true</code> if the current state<br/>
   * of the state machine is final, <code>false</code> otherwise.
   */
  public boolean fireEvent(String eventName) {
    // Each call sends a single event with no payload.
    TriggerEvent[] events = { new TriggerEvent(eventName, 3, null) };
    try {
      engine.triggerEvents(events);
    } catch (ModelException me) {
      if (GameEngine.options.showStateMachineLog) {
        Gdx.app.log(GameEngine.options.name, "Error in state machine.", me);
      }
    }
    // This reports the final-state status even when triggering the event failed.
    return engine.getCurrentStatus().isFinal();
  }

  /**
   * Get the state machine executor.
   *
   * @return state machine executor.
   */
  public SCXMLExecutor getEngine() {
    return engine;
  }
}
