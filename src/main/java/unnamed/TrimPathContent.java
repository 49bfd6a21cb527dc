package unnamed;

import com.airbnb.lottie.model.content.ShapeTrimPath;
import com.airbnb.lottie.model.layer.BaseLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the animated start, end and offset of a trim path and passes their changes on to its own
 * listeners.
 */
public class TrimPathContent implements Content, KeyframeValue.AnimationListener {
    private final String name;
    private final boolean hidden;
    private final ShapeTrimPath.Type type;
    private final KeyframeValue<?, Float> startAnimation;
    private final KeyframeValue<?, Float> endAnimation;
    private final KeyframeValue<?, Float> offsetAnimation;

    private final List<KeyframeValue.AnimationListener> listeners = new ArrayList<>();

    public TrimPathContent(BaseLayer layer, ShapeTrimPath trimPath) {
        this.name = trimPath.c();
        this.hidden = trimPath.g();
        this.type = trimPath.f();
        this.startAnimation = trimPath.e().a();
        this.endAnimation = trimPath.b().a();
        this.offsetAnimation = trimPath.d().a();

        layer.h(startAnimation);
        layer.h(endAnimation);
        layer.h(offsetAnimation);

        // A change in any of the three animations reaches every listener added through
        // addListener.
        startAnimation.addUpdateListener(this);
        endAnimation.addUpdateListener(this);
        offsetAnimation.addUpdateListener(this);
    }

    @Override
    public void onValueChanged() {
        // Listeners are notified in the order they were added.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValueChanged();
        }
    }

    /**
     * Links to no other contents.
     */
    @Override
    public void resolveContents(List<Content> contentsBefore, List<Content> contentsAfter) {
    }

    void addListener(KeyframeValue.AnimationListener listener) {
        listeners.add(listener);
    }

    ShapeTrimPath.Type getType() {
        return type;
    }

    public KeyframeValue<?, Float> getEndAnimation() {
        return endAnimation;
    }

    public KeyframeValue<?, Float> getOffsetAnimation() {
        return offsetAnimation;
    }

    public KeyframeValue<?, Float> getStartAnimation() {
        return startAnimation;
    }

    public boolean isHidden() {
        return hidden;
    }
}
