package unnamed;

import android.graphics.Path;

import com.airbnb.lottie.model.content.ShapeData;
import com.airbnb.lottie.utils.MiscUtils;
import com.airbnb.lottie.value.Keyframe;

import java.util.List;

/**
 * Animates a shape: the two keyframe shapes are blended point by point and turned into a Path.
 * The same Path object is returned on every read.
 */
public class ShapeKeyframeAnimation extends KeyframeValue<ShapeData, Path> {
    /**
     * Both temps belong to this animation and are overwritten on each read; copy the Path to keep
     * a frame.
     */
    private final ShapeData tempShapeData = new ShapeData();
    private final Path tempPath = new Path();

    ShapeKeyframeAnimation(List<Keyframe<ShapeData>> keyframes) {
        super(keyframes);
    }

    @Override
    Path getValue(Keyframe<ShapeData> keyframe, float keyframeProgress) {
        // A keyframe without an end blends the start with itself, giving the start shape.
        ShapeData end = keyframe.endValue == null ? keyframe.startValue : keyframe.endValue;
        tempShapeData.interpolateBetween(keyframe.startValue, end, keyframeProgress);
        // Rebuilds tempPath from the blended shape data.
        MiscUtils.getPathFromData(tempShapeData, tempPath);
        return tempPath;
    }
}
