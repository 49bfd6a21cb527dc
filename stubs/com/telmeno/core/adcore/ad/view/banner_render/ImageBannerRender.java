package com.telmeno.core.adcore.ad.view.banner_render;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import unnamed.NativeAdData;

/**
 * Stand-in for the ad SDK's single-image render: loads the ad's image (or the first of its images)
 * into one ImageView.
 */
public class ImageBannerRender extends BannerRender {
    private final ImageView imageView;

    public ImageBannerRender(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void render(NativeAdData<?> nativeAdData) {
        String url = nativeAdData.getImageUrl();
        List<String> urls = nativeAdData.getImageUrlList();
        if (TextUtils.isEmpty(url) && urls != null && !urls.isEmpty()) {
            url = urls.get(0);
        }
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, imageView);
        }
    }
}
