package unnamed;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class PointKeyframeAnimator extends KeyframeAnimation<ScaleXY, ScaleXY> {

    public PointKeyframeAnimator(List<Keyframe<ScaleXY>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeValue<ScaleXY, ScaleXY> createAnimation() {
        // Each call builds a new PointAnimation over the same keyframe list.
        return new PointAnimation(keyframes);
    }

}
