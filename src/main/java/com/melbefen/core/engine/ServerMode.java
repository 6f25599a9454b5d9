/*
 * Lets the engine read player side and clock, start, and send messages.
 */
package com.melbefen.core.engine;

import com.melbefen.server.api.Message;

public interface ServerMode {

    boolean isA();

    boolean isB();

    void start();

    long getTime();

    void sendMessage(Message...messages);
}
