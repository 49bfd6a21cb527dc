/*
 * Tests the merge-paths parser and path merging for each mode, then draws a trimmed, dashed stroke
 * on a real composition layer into a bitmap. Shape and Moved are small PathContent fixtures. merge
 * places two shapes before a PathMerger in a content list, lets the merger absorb them, and
 * returns the bounds of the merged path. The stroke test drives colour, opacity and width through
 * the layer's progress and through value callbacks, reading pixels and the stroke's paint after
 * each draw.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.KeyframeFamilyTest.frames;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.model.animatable.AnimatableColorValue;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.content.MergePaths;
import com.airbnb.lottie.model.content.ShapeStroke;
import com.airbnb.lottie.model.content.ShapeTrimPath;
import com.airbnb.lottie.model.layer.CompositionLayer;
import com.airbnb.lottie.parser.LayerParser;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.value.LottieValueCallback;
import com.priledex.dddcm.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okio.Okio;

/** Merge paths parsed and applied, and a trimmed, dashed stroke drawn on a real layer. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LottieContentTest {
    /** A rectangle (or a line when flat) as a path content. */
    static class Shape implements PathContent {
        final RectF rect;

        Shape(float left, float top, float right, float bottom) {
            rect = new RectF(left, top, right, bottom);
        }

        /**
         * The top edge is drawn first; if the rect has height, the path is reset and replaced by
         * the full clockwise rectangle. A flat rect therefore stays a single line.
         */
        public Path getPath() {
            Path path = new Path();
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.top);
            if (rect.height() > 0f) {
                path.reset();
                path.addRect(rect, Path.Direction.CW);
            }
            return path;
        }

        public String getName() {
            return "shape";
        }

        /**
         * Takes no part in content wiring.
         */
        public void setContents(List<Content> before, List<Content> after) {
        }
    }

    /** A group holding the square moved 50 to the right. */
    static class Moved extends Shape implements PathGroup {
        /**
         * Its own rect spans 50 to 150, the same area its content reaches once the transform is
         * applied.
         */
        Moved() {
            super(50f, 0f, 150f, 100f);
        }

        /**
         * Holds the plain 0–100 square, which the transform moves.
         */
        public List<PathContent> getContents() {
            return Collections.<PathContent>singletonList(new Shape(0f, 0f, 100f, 100f));
        }

        /**
         * Shifts the contained square 50 to the right, placing it at 50–150.
         */
        public Matrix getTransform() {
            Matrix m = new Matrix();
            m.setTranslate(50f, 0f);
            return m;
        }
    }

    @Test
    public void mergePathsParsedAndMergedByMode() throws Exception {
        // The unknown "x" value, nested array included, must be skipped for "mm" and "hd" after it
        // to be read.
        String json = "{\"nm\":\"Merge 1\",\"x\":[1,{\"a\":2}],\"mm\":3,\"hd\":false}";
        JsonReader reader = JsonReader.of(Okio.buffer(Okio.source(new ByteArrayInputStream(json.getBytes("UTF-8")))));
        // The parser starts inside the object, so the reader is stepped into it first.
        reader.beginObject();
        MergePaths parsed = MergePathsParser.parseMergePaths(reader);
        assertEquals("Merge 1", parsed.getName());
        assertEquals(MergePaths.MergePathsMode.SUBTRACT, parsed.getMode());
        assertFalse(parsed.isHidden());

        // Subtract takes the later shape away from the earlier one.
        assertEquals(new RectF(0f, 0f, 50f, 100f), merge(parsed, new Shape(50f, 0f, 150f, 100f)));
        // Add is the union 0–150, intersect keeps only 50–100, and merge has the same bounds as
        // the union.
        assertEquals(new RectF(0f, 0f, 150f, 100f), moved(MergePaths.MergePathsMode.ADD, false));
        assertEquals(new RectF(50f, 0f, 100f, 100f), moved(MergePaths.MergePathsMode.INTERSECT, false));
        assertEquals(new RectF(0f, 0f, 150f, 100f), moved(MergePaths.MergePathsMode.MERGE, false));
        // A hidden merge gives an empty path.
        assertTrue(moved(MergePaths.MergePathsMode.ADD, true).isEmpty());

        // With only "hd" given, name and mode stay null.
        reader = JsonReader.of(Okio.buffer(Okio.source(new ByteArrayInputStream("{\"hd\":true}".getBytes("UTF-8")))));
        reader.beginObject();
        parsed = MergePathsParser.parseMergePaths(reader);
        assertNull(parsed.getName());
        assertNull(parsed.getMode());
        assertTrue(parsed.isHidden());
    }

    private static RectF moved(MergePaths.MergePathsMode mode, boolean hidden) {
        return merge(new MergePaths("m", mode, hidden), new Moved());
    }

    /** Puts a square and the second shape before the merge, as a Lottie group does, and merges. */
    private static RectF merge(MergePaths model, Shape second) {
        // The iterator starts after the last element and runs backwards, and the merger takes the
        // path contents before it out of the list, leaving only itself.
        PathMerger merger = new PathMerger(model);
        List<Content> contents = new ArrayList<>(Arrays.<Content>asList(new Shape(0f, 0f, 100f, 100f), second, merger));
        merger.absorbContent(contents.listIterator(contents.size()));
        assertEquals(Collections.<Content>singletonList(merger), contents);
        RectF bounds = new RectF();
        merger.getPath().computeBounds(bounds, true);
        return bounds;
    }

    @Test
    public void trimmedDashedStrokeDrawsOnARealLayer() {
        // An empty 200×20 composition is enough to build a layer to host the stroke.
        LottieComposition composition = LottieCompositionFactory.fromJsonStringSync(
                "{\"v\":\"4.8.0\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":200,\"h\":20,\"layers\":[]}", null).getValue();
        LottieDrawable drawable = new LottieDrawable();
        CompositionLayer layer = new CompositionLayer(drawable, LayerParser.parse(composition),
                composition.getLayers(), composition);
        // The trim keeps 0 to 50 percent of the line, with no offset.
        ShapeStrokeContent stroke = stroke(drawable, layer, false);
        TrimPathContent trim = new TrimPathContent(layer, new ShapeTrimPath("trim",
                ShapeTrimPath.Type.INDIVIDUALLY, number(0f), number(50f), number(0f), false));
        stroke.setContents(Collections.<Content>singletonList(trim),
                Collections.<Content>singletonList(new Shape(0f, 0f, 100f, 0f)));

        layer.setProgress(0f);
        // The line lies at y = 0 and is drawn shifted down 10. Its width of 4 covers rows 8 to 12,
        // so row 14 stays empty. Dashes cover 0–6 and 36–42 (x = 3 and 39); 6–12 is a gap (x = 9).
        // x = 63 would fall in dash 60–66, but the trim ends the line at 50, so it stays clear.
        Bitmap bitmap = draw(stroke);
        // Dashes of 6 on, 6 off along a line trimmed to its first half.
        assertEquals(Color.RED, bitmap.getPixel(3, 10));
        assertEquals(0, bitmap.getPixel(9, 10));
        assertEquals(Color.RED, bitmap.getPixel(39, 10));
        assertEquals(0, bitmap.getPixel(63, 10));
        assertEquals(0, bitmap.getPixel(3, 14));
        assertTrue(stroke.paint.getPathEffect() instanceof DashPathEffect);
        Matrix doubled = new Matrix();
        doubled.setScale(2f, 2f);
        // The stroke width follows the matrix scale: 4 × 2 = 8.
        stroke.draw(new Canvas(), doubled, 255);
        assertEquals(8f, stroke.paint.getStrokeWidth(), 0f);

        // The layer moves the colour and opacity; a colour callback wins over the keyframes.
        layer.setProgress(0.5f);
        draw(stroke);
        assertEquals(127, stroke.paint.getAlpha());
        // The colour callback replaces the red-to-blue keyframes. An opacity callback of 100 means
        // full opacity, so the green pixel shows.
        stroke.addValueCallback(LottieProperty.STROKE_COLOR, new LottieValueCallback<>(Color.GREEN));
        stroke.addValueCallback(LottieProperty.OPACITY, new LottieValueCallback<>(100));
        assertEquals(Color.GREEN, draw(stroke).getPixel(3, 10));
        // A zero width leaves nothing drawn.
        stroke.addValueCallback(LottieProperty.STROKE_WIDTH, new LottieValueCallback<>(0f));
        assertEquals(0, draw(stroke).getPixel(3, 10));

        // A hidden stroke draws nothing, even with a shape to stroke.
        ShapeStrokeContent hidden = stroke(drawable, layer, true);
        hidden.setContents(Collections.<Content>emptyList(),
                Collections.<Content>singletonList(new Shape(0f, 0f, 100f, 0f)));
        assertEquals(0, draw(hidden).getPixel(3, 10));
    }

    /** A red-to-blue stroke, 4 wide, dashed 6 on 6 off, fading from full to no opacity. */
    private static ShapeStrokeContent stroke(LottieDrawable drawable, CompositionLayer layer, boolean hidden) {
        // Dash offset 0, dash pattern 6 and 6, butt caps, miter joins with a limit of 4.
        return new ShapeStrokeContent(drawable, layer, new ShapeStroke("outline", number(0f),
                Arrays.asList(number(6f), number(6f)), new AnimatableColorValue(frames(Color.RED, Color.BLUE)),
                new AnimatableIntegerValue(frames(100, 0)), number(4f), ShapeStroke.LineCapType.BUTT,
                ShapeStroke.LineJoinType.MITER, 4f, hidden));
    }

    /**
     * Two equal keyframe values, so the number is constant at every progress.
     */
    private static AnimatableFloatValue number(float value) {
        return new AnimatableFloatValue(frames(value, value));
    }

    /**
     * The bitmap matches the composition's 200×20. Shifting down 10 puts y = 0 on row 10, and the
     * parent alpha of 255 leaves the stroke's own opacity in charge.
     */
    private static Bitmap draw(ShapeStrokeContent stroke) {
        Bitmap bitmap = Bitmap.createBitmap(200, 20, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        matrix.setTranslate(0f, 10f);
        stroke.draw(new Canvas(bitmap), matrix, 255);
        return bitmap;
    }
}
