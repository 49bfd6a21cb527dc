package unnamed;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** A layout that draws a native ad: its views by role, and the binding of an ad's content. */
public interface NativeAdRender {
    /**
     * The layout resource to inflate; its views back the getters below.
     */
    int getLayoutId();

    /** The view that holds the whole ad. */
    ViewGroup getBannerContainer();

    /** The inflated layout. */
    <T extends ViewGroup> T getRootLayout();

    TextView getTitleView();

    ImageView getIconView();

    TextView getDescriptionView();

    TextView getCallToActionView();

    ImageView getAdLogoView();

    /**
     * Fills the views above with one ad's content.
     */
    void bindData(NativeAdData<?> nativeAdData);
}
