package com.telmeno.core.ext;

import com.telmeno.core.adcore.core.bean.ErrorInfo;

import unnamed.SimpleAdListener;

/**
 * Stand-in for the ad SDK's extended listener: the plain listener plus a failed show that carries
 * the SDK's error.
 */
public class SimpleAdListenerExt extends SimpleAdListener {
    /** A show failed with the SDK's error; by default the same as the plain onAdShowFailed. */
    public void onAdShowFailed(ErrorInfo errorInfo) {
        onAdShowFailed();
    }
}
