package unnamed;

import com.airbnb.lottie.model.DocumentData;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * Animates text: text cannot be blended, so a keyframe shows its start document until its very
 * end, where the end document (if any) takes over.
 */
public class DocumentDataKeyframeValue extends SameTypeKeyframeValue<DocumentData> {
    DocumentDataKeyframeValue(List<Keyframe<DocumentData>> keyframes) {
        super(keyframes);
    }

    @Override
    DocumentData getValue(Keyframe<DocumentData> keyframe, float keyframeProgress) {
        // Progress is exactly 1 only at the keyframe's end. A null end value keeps the start
        // document, and a static keyframe reads 0, so it never switches.
        return keyframeProgress != 1f || keyframe.endValue == null ? keyframe.startValue : keyframe.endValue;
    }
}
