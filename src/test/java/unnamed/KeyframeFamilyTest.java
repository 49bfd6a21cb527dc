/*
 * Checks how keyframe animations turn a progress into a value for colours, scales, paths and text
 * documents. Each case builds a list of keyframes with frames, wraps it in an animator, and takes
 * the animation from createAnimation. A test then calls setProgress and reads the value back,
 * sometimes after setting a value callback.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Application;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.animation.LinearInterpolator;

import com.airbnb.lottie.model.CubicCurveData;
import com.airbnb.lottie.model.DocumentData;
import com.airbnb.lottie.model.content.ShapeData;
import com.airbnb.lottie.value.Keyframe;
import com.airbnb.lottie.value.LottieValueCallback;
import com.priledex.dddcm.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.List;

/** Keyframe values created from their animatable values and read at a progress. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyframeFamilyTest {
    /**
     * One keyframe spanning progress 0 to 1 with a linear interpolator, so a progress p gives the
     * interpolation fraction p directly.
     */
    static <T> List<Keyframe<T>> frames(T start, T end) {
        return Collections.singletonList(new Keyframe<>(null, start, end, new LinearInterpolator(), 0f, 1f));
    }

    @Test
    public void colourBlendsInLinearLightClampedAndCallbackFirst() {
        ColorKeyframeValue colour = (ColorKeyframeValue) new ColorKeyframeAnimator(
                frames(Color.BLACK, Color.WHITE)).createAnimation();
        colour.setProgress(0.5f);
        // Gamma-correct midpoint of black and white is 188, not the linear 127.
        assertEquals(Color.rgb(188, 188, 188), colour.getIntValue());
        // getValue boxes the same int that getIntValue returns.
        assertEquals(Integer.valueOf(colour.getIntValue()), colour.getValue());
        // Progress is clamped to the range 0 to 1: 1.7 is stored as 1, giving the end colour.
        colour.setProgress(1.7f);
        assertEquals(1f, colour.getProgress(), 0f);
        assertEquals(Color.WHITE, colour.getIntValue());
        // An explicit fraction past 1 (1.3) is clamped as well, so it still gives white rather
        // than overshooting.
        assertEquals(Color.WHITE, colour.getIntValue(colour.getCurrentKeyframe(), 1.3f));
        // A value callback takes over from the keyframes, so red is returned whatever the
        // progress.
        colour.setValueCallback(new LottieValueCallback<>(Color.RED));
        assertEquals(Color.RED, colour.getIntValue());

        // A hold keyframe (no interpolator) keeps its start; a missing end value is refused.
        ColorKeyframeValue hold = new ColorKeyframeValue(Collections.singletonList(
                new Keyframe<>(null, 10, 20, null, 0f, 1f)));
        // With a null interpolator the keyframe holds, so even at 0.9 the value is still the start
        // value 10.
        hold.setProgress(0.9f);
        assertEquals(10, hold.getIntValue());
        try {
            // An end value of null cannot be blended, and reading the value throws
            // IllegalStateException.
            new ColorKeyframeValue(frames(7, (Integer) null)).getIntValue();
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void scalePathAndTextFollowTheirKeyframes() {
        KeyframeValue<ScaleXY, ScaleXY> scale = new ScaleKeyframeAnimator(
                frames(new ScaleXY(1f, 1f), new ScaleXY(3f, 5f))).createAnimation();
        // Each axis blends on its own: 1 + 0.5 × (3 − 1) = 2 and 1 + 0.5 × (5 − 1) = 3, printed
        // "2.0x3.0".
        scale.setProgress(0.5f);
        assertEquals("2.0x3.0", scale.getValue().toString());

        // The lines end at x = 10 and x = 30, so halfway the end point is at 20 and the bounds
        // reach 20.
        KeyframeValue<ShapeData, Path> path = new PathKeyframeAnimation(frames(line(10f), line(30f))).createAnimation();
        path.setProgress(0.5f);
        RectF bounds = new RectF();
        path.getValue().computeBounds(bounds, true);
        assertEquals(20f, bounds.right, 0.01f);

        DocumentData first = text("a");
        DocumentData second = text("b");
        DocumentDataKeyframeValue doc = new DocumentDataKeyframeAnimation(frames(first, second)).createAnimation();
        // Text documents are not blended: the start document is kept up to 0.99 and the end one
        // appears only at progress 1. assertSame checks that these are the very objects given.
        doc.setProgress(0.99f);
        assertSame(first, doc.getValue());
        doc.setProgress(1f);
        assertSame(second, doc.getValue());
    }

    /**
     * An open path with one cubic segment from the origin to (x, 0), whose control points lie on
     * the same flat line.
     */
    private static ShapeData line(float x) {
        return new ShapeData(new PointF(0f, 0f), false, Collections.singletonList(
                new CubicCurveData(new PointF(0f, 0f), new PointF(x, 0f), new PointF(x, 0f))));
    }

    /**
     * A left-aligned black document of the given text; only its identity matters to the test.
     */
    private static DocumentData text(String s) {
        return new DocumentData(s, "sans", 12f, DocumentData.Justification.LEFT_ALIGN, 0, 14f, 0f,
                Color.BLACK, Color.BLACK, 0f, false);
    }
}
