/*
 * Interpolates a scale keyframe: x and y each lerp from start to end at the given progress, and
 * the result goes into one reused ScaleXY.
 */
package unnamed;

import com.airbnb.lottie.utils.MiscUtils;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * Animates a scale: x and y are each interpolated linearly into one reused ScaleXY.
 */
public class ScaleKeyframeValue extends SameTypeKeyframeValue<ScaleXY> {
    private final ScaleXY scaleXY = new ScaleXY();

    ScaleKeyframeValue(List<Keyframe<ScaleXY>> keyframes) {
        super(keyframes);
    }

    @Override
    ScaleXY getValue(Keyframe<ScaleXY> keyframe, float keyframeProgress) {
        ScaleXY start = keyframe.startValue;
        // Without an end value the start is held, so a start of (1, 2) gives (1, 2) at any
        // progress.
        ScaleXY end = keyframe.endValue == null ? start : keyframe.endValue;
        // For example, start (1, 1) and end (2, 3) at progress 0.5 give (1.5, 2).
        scaleXY.setScaleXY(MiscUtils.lerp(start.getScaleX(), end.getScaleX(), keyframeProgress),
                MiscUtils.lerp(start.getScaleY(), end.getScaleY(), keyframeProgress));
        return scaleXY;
    }
}
