package unnamed;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * A keyframe value whose keyframes hold the same type as the animated value.
 */
public abstract class SameTypeKeyframeValue<T> extends KeyframeValue<T, T> {
    /**
     * Keyframes pass straight to KeyframeValue; input and output types are the same.
     */
    SameTypeKeyframeValue(List<Keyframe<T>> keyframes) {
        super(keyframes);
    }
}
