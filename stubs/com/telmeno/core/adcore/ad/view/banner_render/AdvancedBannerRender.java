package com.telmeno.core.adcore.ad.view.banner_render;

import android.view.ViewGroup;
import android.widget.ImageView;

import unnamed.NativeAdData;

/**
 * Stand-in for the ad SDK's styled image render: fills a container with one ImageView holding the
 * ad's image; style 1 crops the image to the container, other styles fit it.
 */
public class AdvancedBannerRender extends BannerRender {
    private final ViewGroup container;
    private int style;

    public AdvancedBannerRender(ViewGroup container) {
        this.container = container;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    public void render(NativeAdData<?> nativeAdData) {
        if (container == null) {
            return;
        }
        container.removeAllViews();
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(style == 1 ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        new ImageBannerRender(image).render(nativeAdData);
    }
}
