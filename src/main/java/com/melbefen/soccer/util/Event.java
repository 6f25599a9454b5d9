package com.melbefen.soccer.util;

import com.melbefen.core.engine.AbstractEvent;

/**
 * The game's events: fired through the three fire forms of AbstractEvent, under the event names
 * that workflow/model.xml declares.
 */
public class Event extends AbstractEvent {
}
