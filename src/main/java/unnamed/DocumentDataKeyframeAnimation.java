/*
 * Keyframe animation for Lottie text DocumentData; createAnimation wraps the same keyframe list in
 * a new DocumentDataKeyframeValue on every call.
 */
package unnamed;

import com.airbnb.lottie.model.DocumentData;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

public class DocumentDataKeyframeAnimation extends KeyframeAnimation<DocumentData, DocumentData> {
    public DocumentDataKeyframeAnimation(List<Keyframe<DocumentData>> keyframes) {
        super(keyframes);
    }

    @Override
    public DocumentDataKeyframeValue createAnimation() {
        return new DocumentDataKeyframeValue(keyframes);
    }
}
