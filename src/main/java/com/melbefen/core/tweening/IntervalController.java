/*
 * Runs a task repeatedly from the per-frame update once enabled, firing whenever accumulated delta
 * reaches the interval.
 */
package com.melbefen.core.tweening;

import com.melbefen.core.engine.Controller;

public class IntervalController implements Controller {

    private Runnable runnable;
    private boolean enabled;
    private float elapsed;
    private float interval;

    public IntervalController(float interval, Runnable runnable) {
        this.interval = interval;
        this.runnable = runnable;
        elapsed = 0;
        enabled = false;
    }

    @Override
    public void update(float delta) {
        if(!enabled) {
            // Disabled frames reset the count, so re-enabling waits a full interval.
            elapsed = 0;
        } else {
            elapsed += delta;
            if(elapsed >= interval) {
                // Reset to zero, not reduced by interval: with interval 1 and deltas 0.6, 0.6 it
                // fires at 1.2 and drops the extra 0.2.
                elapsed = 0;
                runnable.run();
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
