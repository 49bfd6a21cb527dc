package unnamed;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * Each ScaleKeyframeValue it creates has its own ScaleXY, so animations never overwrite each
 * other's result.
 */
public class ScaleKeyframeAnimator extends KeyframeAnimation<ScaleXY, ScaleXY> {

    public ScaleKeyframeAnimator(List<Keyframe<ScaleXY>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeValue<ScaleXY, ScaleXY> createAnimation() {
        // Each call builds a new ScaleKeyframeValue over the same keyframe list.
        return new ScaleKeyframeValue(keyframes);
    }

}
