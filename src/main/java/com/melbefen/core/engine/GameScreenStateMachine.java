package com.melbefen.core.engine;

import org.apache.commons.scxml.Context;

/**
 * YourTurn game screen state machine abstraction.
 */

public abstract class GameScreenStateMachine {

  /**
   * Context
   */
  protected Context context;
}
