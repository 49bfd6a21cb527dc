package unnamed;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.content.ShapeTrimPath;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.utils.MiscUtils;
import com.airbnb.lottie.utils.Utils;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Strokes the paths that follow it in its group with an animated opacity, width and dash pattern.
 * Its animations are registered with the layer, which moves their progress; subclasses set the
 * colour. Lottie's own base for this cannot be extended from outside its package.
 */
public abstract class BaseStrokeRenderer implements Content, BaseKeyframeAnimation.AnimationListener {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final Path trimmedPath = new Path();
    private final LottieDrawable lottieDrawable;
    /** Each path content after this stroke, with the individual trim path that applies to it. */
    private final List<PathContent> paths = new ArrayList<>();
    /**
     * Parallel to paths: trims.get(i) applies to paths.get(i) and is null for an untrimmed path.
     */
    private final List<TrimPathContent> trims = new ArrayList<>();
    private final BaseKeyframeAnimation<?, Integer> opacityAnimation;
    private final BaseKeyframeAnimation<?, Float> widthAnimation;
    private final List<BaseKeyframeAnimation<?, Float>> dashPatternAnimations = new ArrayList<>();
    /**
     * Reused on every draw; its length always equals the number of dash pattern animations.
     */
    private final float[] dashPatternValues;
    @Nullable
    private final BaseKeyframeAnimation<?, Float> dashPatternOffsetAnimation;

    /**
     * Each renderer creates its own animations from the animatable values, so instances never
     * share progress.
     */
    BaseStrokeRenderer(LottieDrawable lottieDrawable, BaseLayer layer, Paint.Cap cap, Paint.Join join,
            float miterLimit, AnimatableIntegerValue opacity, AnimatableFloatValue width,
            List<AnimatableFloatValue> dashPattern, @Nullable AnimatableFloatValue dashOffset) {
        this.lottieDrawable = lottieDrawable;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(cap);
        paint.setStrokeJoin(join);
        paint.setStrokeMiter(miterLimit);

        opacityAnimation = opacity.createAnimation();
        widthAnimation = width.createAnimation();
        dashPatternOffsetAnimation = dashOffset == null ? null : dashOffset.createAnimation();
        for (int i = 0; i < dashPattern.size(); i++) {
            dashPatternAnimations.add(dashPattern.get(i).createAnimation());
        }
        dashPatternValues = new float[dashPattern.size()];

        List<BaseKeyframeAnimation<?, ?>> all = new ArrayList<BaseKeyframeAnimation<?, ?>>(dashPatternAnimations);
        all.add(opacityAnimation);
        all.add(widthAnimation);
        if (dashPatternOffsetAnimation != null) {
            all.add(dashPatternOffsetAnimation);
        }
        // The layer moves their progress; each change asks the drawable to redraw.
        for (BaseKeyframeAnimation<?, ?> animation : all) {
            layer.addAnimation(animation);
            animation.addUpdateListener(this);
        }
    }

    @Override
    public void onValueChanged() {
        lottieDrawable.invalidateSelf();
    }

    /**
     * Takes the path contents after this stroke, walking them from the last, as Lottie does. An
     * individual trim path before the stroke trims every path; one among the contents after it
     * trims the paths listed before it. Trim path changes redraw too.
     */
    @Override
    public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
        TrimPathContent trim = null;
        // Walking down to index 0 and overwriting leaves the first individual trim in list order.
        for (int i = contentsBefore.size() - 1; i >= 0; i--) {
            if (isIndividualTrim(contentsBefore.get(i))) {
                trim = (TrimPathContent) contentsBefore.get(i);
            }
        }
        if (trim != null) {
            trim.addListener(this);
        }
        // Walking from the last content, a trim path met here applies to every path met after it,
        // that is, listed before it. Until one is met, the trim from before the stroke applies, or
        // null.
        for (int i = contentsAfter.size() - 1; i >= 0; i--) {
            Content content = contentsAfter.get(i);
            if (isIndividualTrim(content)) {
                trim = (TrimPathContent) content;
                trim.addListener(this);
            } else if (content instanceof PathContent) {
                paths.add((PathContent) content);
                // Added even when null, to keep trims in step with paths.
                trims.add(trim);
            }
        }
    }

    private static boolean isIndividualTrim(Content content) {
        return content instanceof TrimPathContent
                && ((TrimPathContent) content).getType() == ShapeTrimPath.Type.INDIVIDUALLY;
    }

    /**
     * Strokes the paths transformed by the matrix: alpha is the parent alpha times the opacity
     * percentage, and width and dashes scale with the matrix. A zero scale or width draws nothing.
     */
    public void draw(Canvas canvas, Matrix matrix, int parentAlpha) {
        // A matrix that flattens an axis leaves nothing visible, so drawing stops here.
        if (Utils.hasZeroScaleAxis(matrix)) {
            return;
        }
        // Example: parent alpha 255 and opacity 50 give 255 / 255 * 50 / 100 * 255 = 127.5, cut to
        // 127.
        int alpha = (int) (parentAlpha / 255f * opacityAnimation.getValue() / 100f * 255);
        // A callback or keyframe can give opacity above 100 or below 0, so the result is held to
        // the paint's 0..255.
        paint.setAlpha(MiscUtils.clamp(alpha, 0, 255));
        float scale = Utils.getScale(matrix);
        paint.setStrokeWidth(widthAnimation.getValue() * scale);
        // Android strokes width 0 as a hairline, so a zero width is skipped rather than drawn.
        if (paint.getStrokeWidth() <= 0) {
            return;
        }
        // The pattern list is fixed at construction, so the paint either gets a new effect on
        // every draw or never has one.
        if (!dashPatternAnimations.isEmpty()) {
            for (int i = 0; i < dashPatternValues.length; i++) {
                // Dash lengths scale like the width: a 4-unit dash at scale 2 becomes 8.
                dashPatternValues[i] = dashPatternAnimations.get(i).getValue() * scale;
            }
            float offset = dashPatternOffsetAnimation == null ? 0f : dashPatternOffsetAnimation.getValue();
            paint.setPathEffect(new DashPathEffect(dashPatternValues, offset * scale));
        }
        // All paths are gathered into one so they are stroked by a single drawPath with one paint
        // state.
        path.reset();
        for (int i = 0; i < paths.size(); i++) {
            // Copied, so the transform and trim never change the content's own path.
            trimmedPath.set(paths.get(i).getPath());
            trimmedPath.transform(matrix);
            TrimPathContent trim = trims.get(i);
            if (trim != null && !trim.isHidden()) {
                // Start and end are percentages and the offset is degrees: start 25, end 75,
                // offset 90 give 0.25, 0.75 and 0.25.
                Utils.applyTrimPathIfNeeded(trimmedPath, trim.getStartAnimation().getValue() / 100f,
                        trim.getEndAnimation().getValue() / 100f, trim.getOffsetAnimation().getValue() / 360f);
            }
            path.addPath(trimmedPath);
        }
        canvas.drawPath(path, paint);
    }

    /**
     * Overrides the opacity or the stroke width with a callback; a null callback restores the
     * keyframes.
     */
    @SuppressWarnings("unchecked")
    public <T> void addValueCallback(T property, @Nullable LottieValueCallback<T> callback) {
        // Properties are compared by identity with LottieProperty's constants; any other property
        // is ignored.
        if (property == LottieProperty.OPACITY) {
            opacityAnimation.setValueCallback((LottieValueCallback<Integer>) callback);
        } else if (property == LottieProperty.STROKE_WIDTH) {
            widthAnimation.setValueCallback((LottieValueCallback<Float>) callback);
        }
    }
}
