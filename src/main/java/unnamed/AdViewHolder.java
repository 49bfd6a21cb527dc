package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telmeno.core.adcore.ad.view.banner_render.AdvancedBannerRender;
import com.telmeno.core.adcore.ad.view.banner_render.BannerRender;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the native interstitial layouts. It inflates the subclass's layout into the ad
 * container's parameters, and binds an ad's title, description, button text, icon and images into
 * whichever views the subclass names (a getter left at null skips its part). The close button
 * removes the layout from its container.
 */
public abstract class AdViewHolder {
    protected View rootView;
    private BannerRender imageRender;

    public AdViewHolder(Context context, ViewGroup adContainer) {
        // The container supplies only the layout parameters; rootView is not attached to it.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), adContainer, false);
        // Runs inside the constructor, after rootView is set but before subclass fields are.
        // getBannerContainer and getViewType must not depend on those fields.
        setupImageRender();
    }

    public abstract int getLayoutId();

    public View getRootView() {
        return rootView;
    }

    public View getTitleImage() {
        return null;
    }

    public View getButton() {
        return null;
    }

    public TextView getCountdownText() {
        return null;
    }

    public TextView getButtonText() {
        return null;
    }

    public TextView getTitleView() {
        return null;
    }

    public TextView getDescView() {
        return null;
    }

    public ViewGroup getBannerContainer() {
        return null;
    }

    public ImageView getAdTagView() {
        return null;
    }

    public View getCloseButton() {
        return null;
    }

    public ImageView getIconView() {
        return null;
    }

    public ImageView getAdLogoView() {
        return null;
    }

    public ImageView getSkipIconView() {
        return null;
    }

    /** The style the default image render draws with. */
    protected int getViewType() {
        // The style number given to the default image render.
        return 0;
    }

    /** By default the images fill the banner container in this holder's style. */
    protected void setupImageRender() {
        AdvancedBannerRender render = new AdvancedBannerRender(getBannerContainer());
        render.setStyle(getViewType());
        setImageRender(render);
    }

    protected void setImageRender(BannerRender render) {
        this.imageRender = render;
    }

    /**
     * A view a subclass does not supply is skipped.
     */
    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /** Draws the ad into the layout and registers its views for the ad's clicks. */
    public void bindData(NativeAdData<?> data) {
        setText(getTitleView(), data.getTitle());
        setText(getDescView(), data.getDescription());
        setText(getButtonText(), data.getCallToAction());
        // The icon loads only when both the view and the url are there.
        if (getIconView() != null && !TextUtils.isEmpty(data.getIconUrl())) {
            ImageLoader.getInstance().displayImage(data.getIconUrl(), getIconView());
        }
        // Null only when a subclass has set a null render.
        if (imageRender != null) {
            imageRender.render(data);
        }
        if (getCloseButton() != null) {
            getCloseButton().setOnClickListener(v -> {
                // Removes the layout only while it is still attached, so a second tap does
                // nothing.
                if (rootView.getParent() != null) {
                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                }
            });
        }
        List<View> clickViews = new ArrayList<>();
        // The close, ad tag, logo and skip views are left out of the click views.
        for (View view : new View[]{getButton(), getButtonText(), getTitleView(), getDescView(), getBannerContainer(), getIconView()}) {
            if (view != null) {
                clickViews.add(view);
            }
        }
        data.registerContainer((ViewGroup) rootView, getBannerContainer());
        data.registerClickViews((ViewGroup) rootView, clickViews);
    }
}
