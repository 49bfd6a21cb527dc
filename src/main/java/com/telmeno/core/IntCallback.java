package com.telmeno.core;

/**
 * Callback that receives a changed integer index.
 */
public interface IntCallback {
    void onIndexChanged(int index);
}
