package com.telmeno.core;

/**
 * BehaviorHandler with id 6; handle never calls its callback.
 */
public class NoOpBehavior implements BehaviorHandler {
    @Override
    public int getId() {
        return 6;
    }

    @Override
    public void handle(ResultCallback callback) {
    }
}
