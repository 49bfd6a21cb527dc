/*
 * A no-argument action that PendingTargetHolder stores for running later.
 */
package com.telmeno.core;

public interface PendingCallback {
    void run();
}
