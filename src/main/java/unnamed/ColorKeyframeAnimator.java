/*
 * Animates integer colour values over Lottie keyframes. createAnimation returns a new
 * ColorKeyframeValue over the inherited keyframe list.
 */
package unnamed;

import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class ColorKeyframeAnimator extends KeyframeAnimation<Integer, Integer> {

    public ColorKeyframeAnimator(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    @Override
    public KeyframeValue<Integer, Integer> createAnimation() {
        return new ColorKeyframeValue(keyframes);
    }
}
