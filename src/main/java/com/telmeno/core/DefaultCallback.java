/*
 * Result callback that ignores the value it receives.
 */
package com.telmeno.core;

class DefaultCallback implements BehaviorHandler.ResultCallback {

    @Override
    public void onResult(String jsonValue) {

    }
}
