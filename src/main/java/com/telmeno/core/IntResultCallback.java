/*
 * Declares a one-method callback that delivers a single int result.
 */
package com.telmeno.core;

public interface IntResultCallback {
    void onResult(int ret);
}
