package com.telmeno.core.adcore.core;

import android.view.ViewGroup;

/** Stand-in for the ad SDK's request options: the container a banner is shown in. */
public class AdRequestCallback {
    private ViewGroup container;

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public ViewGroup getContainer() {
        return container;
    }
}
