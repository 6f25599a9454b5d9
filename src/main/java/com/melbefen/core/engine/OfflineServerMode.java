/*
 * Offline server mode: it reports itself as A rather than B, fires CONNECTED as soon as it starts,
 * and takes time from the local clock.
 */
package com.melbefen.core.engine;

import com.melbefen.server.api.Message;

public class OfflineServerMode implements ServerMode {

  @Override
  public boolean isA() {
    return true;
  }

  @Override
  public boolean isB() {
    return false;
  }

  @Override
  public void start() {
    AbstractEvent.fire(AbstractEvent.CONNECTED);
  }

  @Override
  public long getTime() {
    return System.currentTimeMillis();
  }

  @Override
  public void sendMessage(Message... messages) {
  }
}
