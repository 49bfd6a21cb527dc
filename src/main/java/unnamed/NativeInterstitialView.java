/*
 * Binds a native interstitial ad layout to the view slots of AdViewHolder. Each getter looks its
 * view up by id in rootView on every call, with no caching. The logo and skip icon getters return
 * null. setupImageRender installs a renderer that chooses between a row of small thumbnails and
 * one big image, depending on how many image URLs the ad carries.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmeno.core.R;
import com.telmeno.core.adcore.ad.view.banner_render.AdvancedBannerRender;
import com.telmeno.core.base.net.imageLoader.ImageOptionUtils;

import java.util.List;

public class NativeInterstitialView extends AdViewHolder {
    public NativeInterstitialView(Context context, ViewGroup adContainer) {
        super(context, adContainer);
    }

    @NonNull
    @Override
    public View getTitleImage() {
        return rootView.findViewById(R.id.interction_title_img);
    }

    @Override
    public TextView getCountdownText() {
        return rootView.findViewById(R.id.native_interction_countdown_text);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssdk_interction_style_1;
    }

    @Override
    public TextView getButtonText() {
        return rootView.findViewById(R.id.naive_interction_ad_click_btn);
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.naive_interction_title_tv);
    }

    @Override
    public ViewGroup getBannerContainer() {
        // The big-image slot, returned as a ViewGroup because renderers draw into it.
        return rootView.findViewById(R.id.naive_interction_bigimg_iv);
    }

    @Override
    public ImageView getAdTagView() {
        return rootView.findViewById(R.id.native_interction_ad_tag);
    }

    @Override
    public View getCloseButton() {
        return rootView.findViewById(R.id.naive_interction_ad_close_btn);
    }

    @Override
    public TextView getDescView() {
        return rootView.findViewById(R.id.naive_interction_subTitle_tv);
    }

    @Override
    protected void setupImageRender() {
        // The generic findViewById result is taken as a LinearLayout here, so that id must be a
        // LinearLayout or the call throws ClassCastException.
        setImageRender(new LittleImageRender(getBannerContainer(), rootView.findViewById(R.id.naive_interction_little_img_container)));
    }

    @Override
    public ImageView getAdLogoView() {
        return null;
    }

    @Override
    public ImageView getSkipIconView() {
        return null;
    }

    private static class LittleImageRender extends  com.telmeno.core.adcore.ad.view.banner_render.BannerRender{

        private ViewGroup bannerContainer;
        private LinearLayout littleImgContainer;
        /**
         * Default Universal Image Loader options, shared by every thumbnail this renderer loads.
         */
        private DisplayImageOptions imageOptions;

        public LittleImageRender(ViewGroup bannerContainer, LinearLayout littleImgContainer) {
            imageOptions = ImageOptionUtils.getDefaultOption();
            this.bannerContainer = bannerContainer;
            this.littleImgContainer = littleImgContainer;
        }

        /**
         * Style 1 of AdvancedBannerRender draws the ad's image into the big container, and the
         * container is refreshed afterwards.
         */
        private void renderBigImage(NativeAdData<?> nativeAdData) {
            AdvancedBannerRender render = new AdvancedBannerRender(bannerContainer);
            render.setStyle(1);
            render.render(nativeAdData);
            ViewRefresher.refresh(bannerContainer);
        }

        /**
         * Without a thumbnail container nothing is drawn, and there is no fall back to the big
         * image.
         */
        private void renderLittleImages(NativeAdData<?> nativeAdData) {
            if (littleImgContainer == null) {
                return;
            }
            // Clears the thumbnails from the previous render.
            littleImgContainer.removeAllViews();

            List<String> urls = nativeAdData.getImageUrlList();
            // Only the first three URLs are examined, and empty ones are skipped. Example: for [a,
            // "", c, d], thumbnails a and c are shown and d is never reached.
            int count = Math.min(urls.size(), 3);
            for (int i = 0; i < count; i++) {
                String url = urls.get(i);
                if (TextUtils.isEmpty(url))
                    continue;
                ImageView imageView = new ImageView(littleImgContainer.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundColor(littleImgContainer.getContext().getResources().getColor(R.color.ssdk_naive_interction_ad_img_bg));

                // Added before reading layout params: addView without params gives the child
                // default LinearLayout.LayoutParams, so the cast below gets a non-null object.
                littleImgContainer.addView(imageView);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                // Example at density 2: each thumbnail is 208 px wide, with margins of 5 px on the
                // left and 4 px on the right.
                layoutParams.width = DensityUtil.dpToPx(104);
                layoutParams.setMargins(DensityUtil.dpToPx(2.5f), 0, DensityUtil.dpToPx(2), 0);
                imageView.setLayoutParams(layoutParams);
                // Loads asynchronously, so the image appears after render returns.
                ImageLoader.getInstance().displayImage(url, imageView, imageOptions);
            }
            ViewRefresher.refresh(littleImgContainer);
        }

        // More than one image: a row of thumbnails; otherwise a single big image
        @Override
        public void render(NativeAdData<?> nativeAdData) {
            // Null data draws nothing, and a null URL list goes to the big image.
            if (nativeAdData == null) {
                return;
            }
            List<String> urls = nativeAdData.getImageUrlList();
            if (urls != null && urls.size() > 1) {
                renderLittleImages(nativeAdData);
            } else {
                renderBigImage(nativeAdData);
            }
        }
    }
}
