/*
 * Checks that the image loader set up at app start can show a local image: it writes a 4 by 3 red
 * PNG into the cache directory, displays it through a file URI with the default options, and waits
 * until the view holds a bitmap drawable. Native graphics mode gives real pixel data, so the width
 * and colour of the shown bitmap can be checked.
 */
package com.telmeno.core.base.net.imageLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.priledex.dddcm.AppStart;
import com.priledex.dddcm.AppTestRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The image loader the app configures at start shows an image file in a view. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageOptionUtilsTest {

    @After
    public void tearDown() throws Exception {
        // Resets the app state after each test.
        AppStart.reset();
    }

    @Test
    public void configuredLoaderShowsAnImageFile() throws Exception {
        assertTrue("initialized at app start", ImageLoader.getInstance().isInited());
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "red.png");
        Bitmap red = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect and the pixels read back
            // unchanged.
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        String uri = "file://" + png.getAbsolutePath();
        ImageLoader.getInstance().displayImage(uri, view, ImageOptionUtils.getDefaultOption());
        AppStart.idleUntil(() -> view.getDrawable() instanceof BitmapDrawable);

        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // A width of 4 shows the image was not scaled down.
        assertEquals(4, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(1, 1));
        // cached on disk under a name that keeps the image's own suffix
        assertTrue(ImageLoader.getInstance().getDiskCache().get(uri).getName().endsWith(".png"));
    }
}
