package unnamed;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * A keyframe value whose keyframes hold the same type as the animated value.
 */
public abstract class BaseKeyframeAnimation<T> extends KeyframeValue<T, T> {
    BaseKeyframeAnimation(List<Keyframe<T>> keyframes) {
        super(keyframes);
    }
}
