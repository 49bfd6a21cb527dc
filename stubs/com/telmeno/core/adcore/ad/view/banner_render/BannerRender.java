package com.telmeno.core.adcore.ad.view.banner_render;

import unnamed.NativeAdData;

/** Stand-in for the ad SDK's image render of a native ad: draws the ad's images. */
public abstract class BannerRender {
    public abstract void render(NativeAdData<?> nativeAdData);
}
