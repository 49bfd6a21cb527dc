/*
 * Maps the AdViewHolder slots for the second native interaction style onto views in its layout.
 * Each getter looks its view up by id in rootView on every call. rootView comes from the
 * AdViewHolder superclass, so every id used here must exist in the layout that getLayoutId
 * returns.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telmeno.core.R;

public class NativeInteractionStyle2Holder extends AdViewHolder {
    public NativeInteractionStyle2Holder(Context context, ViewGroup container) {
        // The superclass keeps the context and container and supplies rootView to the getters.
        super(context, container);
    }

    @NonNull
    @Override
    public View getButton() {
        // The same btn view acts as both the clickable button and its label, so in this layout it
        // must be a TextView.
        return rootView.findViewById(R.id.btn);
    }

    @Override
    public TextView getCountdownText() {
        return rootView.findViewById(R.id.native_interction_countdown_text);
    }

    @Override
    public int getLayoutId() {
        // Every id looked up below must be present in this layout, or the getter returns null.
        return R.layout.ssdk_interction_style_2;
    }

    @Override
    public TextView getButtonText() {
        return rootView.findViewById(R.id.btn);
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.title);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.banner_container_inner);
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
        return rootView.findViewById(R.id.des);
    }

    @Override
    public ImageView getIconView() {
        return rootView.findViewById(R.id.little_icon);
    }

    @Override
    public ImageView getAdLogoView() {
        // This style has no ad-logo view, so callers get null and must allow for it.
        return null;
    }

    @Override
    protected int getViewType() {
        // Reports view type 1 to the superclass for this style.
        return 1;
    }

}
