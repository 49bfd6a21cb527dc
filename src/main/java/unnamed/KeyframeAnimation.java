package unnamed;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * An animatable value as parsed from a composition: it keeps the keyframes and creates a fresh
 * keyframe value over them for each content that animates it.
 */
public abstract class KeyframeAnimation<K, A> {
    /**
     * Shared, not copied, by every value that createAnimation makes.
     */
    final List<Keyframe<K>> keyframes;

    KeyframeAnimation(List<Keyframe<K>> keyframes) {
        this.keyframes = keyframes;
    }

    public abstract KeyframeValue<K, A> createAnimation();
}
