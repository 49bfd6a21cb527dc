package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Stand-in for the ad SDK's native ad: the network's ad object with the content an app draws
 * itself (title, icon, description, button text, images). The app registers its views; a click on
 * one reaches the ad's listener later on the main looper, as the network reports it.
 */
public class NativeAdData<T> {
    private final T origin;
    private final String title;
    private final String description;
    private final String callToAction;
    private final String iconUrl;
    private final List<String> imageUrlList;
    private int iconResId;
    private String imageUrl;
    private NativeAdRender adRender;
    private ViewGroup container;
    private SimpleAdListener listener;

    public NativeAdData(T origin, String title, String description, String callToAction, String iconUrl,
                        List<String> imageUrlList) {
        this.origin = origin;
        this.title = title;
        this.description = description;
        this.callToAction = callToAction;
        this.iconUrl = iconUrl;
        this.imageUrlList = imageUrlList;
    }

    public T getOrigin() {
        return origin;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public void setAdListener(SimpleAdListener listener) {
        this.listener = listener;
    }

    public NativeAdRender getAdRender() {
        return adRender;
    }

    public void setAdRender(NativeAdRender adRender) {
        this.adRender = adRender;
    }

    public ViewGroup getContainer() {
        return container;
    }

    /** The view that holds the ad (the network measures its exposure there). */
    public void registerContainer(ViewGroup container, ViewGroup inner) {
        this.container = container;
    }

    /** A click on any of these views is the ad's click. */
    public void registerClickViews(ViewGroup container, List<View> views) {
        final Handler handler = new Handler(Looper.getMainLooper());
        for (View view : views) {
            view.setOnClickListener(v -> handler.post(() -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }));
        }
    }
}
