/*
 * Computes the animated color of a Lottie keyframe, taking a value callback's result when it gives
 * one and otherwise blending the start and end colors with GammaEvaluator at the keyframe
 * progress.
 */
package unnamed;

import com.airbnb.lottie.utils.GammaEvaluator;
import com.airbnb.lottie.value.Keyframe;

import androidx.core.math.MathUtils;

import java.util.List;

public class ColorKeyframeValue extends SameTypeKeyframeValue<Integer> {
    public ColorKeyframeValue(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    @Override
    Integer getValue(Keyframe<Integer> keyframe, float keyframeProgress) {
        return getIntValue(keyframe, keyframeProgress);
    }

    public int getIntValue() {
        return getIntValue(getCurrentKeyframe(), getKeyframeProgress());
    }

    public int getIntValue(Keyframe<Integer> keyframe, float keyframeProgress) {
        // Both ends must be present; a keyframe missing either throws IllegalStateException before
        // any callback runs.
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }

        int startValue = keyframe.startValue;
        int endValue = keyframe.endValue;

        // A non-null callback result wins outright; null falls through to the blend.
        if (this.valueCallback != null) {
            Integer callbackValue = this.valueCallback.getValueInternal(keyframe.startFrame, keyframe.endFrame, startValue, endValue, keyframeProgress, getLinearProgress(), getProgress());
            if (callbackValue != null) {
                return callbackValue;
            }
        }

        // Progress is clamped to 0..1 so an easing curve that overshoots still blends between the
        // two colors, e.g. 1.2 is treated as 1.0 and -0.1 as 0.
        return GammaEvaluator.evaluate(MathUtils.clamp(keyframeProgress, 0f, 1f), startValue, endValue);
    }
}
