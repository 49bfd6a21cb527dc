package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.ShapeStroke;

public class ShapeStrokeContent extends BaseStrokeRenderer {

    private final String name;
    private final boolean hidden;
    private final com.airbnb.lottie.model.layer.a layer;
    private final KeyframeValue<Integer, Integer> opacityAnimation;
    @Nullable
    private KeyframeValue<ColorFilter, ColorFilter> colorFilterAnimation;

    public ShapeStrokeContent(final LottieDrawable lottieDrawable, com.airbnb.lottie.model.layer.a layer, ShapeStroke stroke) {
        super(lottieDrawable, layer, stroke.b().toPaintCap(), stroke.e().toPaintJoin(),
                stroke.g(), stroke.i(), stroke.j(),
                stroke.f(), stroke.d());

        this.layer = layer;
        name = stroke.h();
        hidden = stroke.k();

        opacityAnimation = stroke.c().a();
        // Opacity changes notify this content and are registered with the layer.
        opacityAnimation.addUpdateListener(this);
        layer.h(opacityAnimation);
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix, int parentAlpha) {
        // Hidden strokes draw nothing at all, not even the base stroke.
        if (hidden) {
            return;
        }
        paint.setColor(((ListKeyframeValue) opacityAnimation).getIntValue());
        if (colorFilterAnimation != null) {
            paint.setColorFilter(colorFilterAnimation.getValue());
        }
        super.draw(canvas, matrix, parentAlpha);
    }

    @Override
    public <T> void addValueCallback(T property, @Nullable ValueCallback<T> callback) {
        // super runs first so the base stroke handles its own properties before the two checked
        // here.
        super.addValueCallback(property, callback);
        // Properties are matched by reference, not by equals.
        if (property == com.airbnb.lottie.j.b) {
            opacityAnimation.setValueCallback((ValueCallback<Integer>) callback);
        } else if (property == com.airbnb.lottie.j.C) {
            if (callback == null) {
                // A null callback drops the color filter animation.
                colorFilterAnimation = null;
            } else {
                colorFilterAnimation = new CallbackAnimation<>(callback);
                colorFilterAnimation.addUpdateListener(this);
                layer.h(opacityAnimation);
            }
        }
    }

    @Override
    public String getName() {
        return name;
    }
}
