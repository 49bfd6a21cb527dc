package unnamed;

import androidx.annotation.Nullable;

import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.List;

/**
 * A value animated over a list of keyframes: the caller moves the progress (0..1 over the
 * composition) and reads the value of the keyframe that holds it. Lottie's own base for this is
 * package-private, so the project's keyframe family stands on this one.
 */
public abstract class KeyframeValue<K, A> {
    private final List<? extends Keyframe<K>> keyframes;
    /**
     * Stays 0 until setProgress is called, even when the first keyframe starts later.
     */
    private float progress = 0f;
    @Nullable
    LottieValueCallback<A> valueCallback;

    KeyframeValue(List<? extends Keyframe<K>> keyframes) {
        this.keyframes = keyframes;
    }

    /**
     * Moves to the given progress, held within the keyframes' own span as Lottie does, so a
     * progress before the first or after the last keyframe reads that keyframe's end value.
     */
    public void setProgress(float progress) {
        // With no keyframes the progress stays put; getCurrentKeyframe would throw on an empty
        // list.
        if (keyframes.isEmpty()) {
            return;
        }
        float start = keyframes.get(0).getStartProgress();
        float end = keyframes.get(keyframes.size() - 1).getEndProgress();
        // Example: keyframes spanning 0.2..0.8 turn progress 0.9 into 0.8 and progress 0.1 into
        // 0.2.
        this.progress = Math.max(start, Math.min(end, progress));
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Returns the last keyframe that starts at or before the progress, or the first one.
     */
    protected Keyframe<K> getCurrentKeyframe() {
        // Stops above index 0, which is the fallback for a progress before every start.
        for (int i = keyframes.size() - 1; i > 0; i--) {
            if (progress >= keyframes.get(i).getStartProgress()) {
                return keyframes.get(i);
            }
        }
        return keyframes.get(0);
    }

    /**
     * Progress within the current keyframe, before its interpolator; 0 for a static (hold)
     * keyframe, which keeps its start value.
     */
    float getLinearProgress() {
        Keyframe<K> keyframe = getCurrentKeyframe();
        if (keyframe.isStatic()) {
            return 0f;
        }
        // Example: a keyframe over 0.2..0.6 at progress 0.3 gives 0.1 / 0.4 = 0.25.
        return (progress - keyframe.getStartProgress())
                / (keyframe.getEndProgress() - keyframe.getStartProgress());
    }

    /**
     * Progress within the current keyframe after its interpolator.
     */
    float getKeyframeProgress() {
        Keyframe<K> keyframe = getCurrentKeyframe();
        // A static keyframe reads 0 and its interpolator is never called.
        return keyframe.isStatic() ? 0f : keyframe.interpolator.getInterpolation(getLinearProgress());
    }

    /**
     * The value at the current progress.
     */
    public A getValue() {
        return getValue(getCurrentKeyframe(), getKeyframeProgress());
    }

    /**
     * Sets the callback whose non-null answer subclasses use in place of their own interpolation.
     */
    public void setValueCallback(@Nullable LottieValueCallback<A> valueCallback) {
        // Takes effect on the next getValue; nothing is redrawn here.
        this.valueCallback = valueCallback;
    }

    /**
     * The value of one keyframe at the given (interpolated) progress within it.
     */
    abstract A getValue(Keyframe<K> keyframe, float keyframeProgress);
}
