/*
 * Opens each of fourteen activities in turn with Robolectric, which takes it through create, start
 * and resume. It then checks that the activity's content frame holds exactly one child, the root
 * of the layout that activity set.
 */
package com.priledex.dddcm.rxyljd3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.priledex.dddcm.AppTestRunner;
import com.priledex.dddcm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Each plain screen opens from the manifest with its own layout. */
@RunWith(AppTestRunner.class)
public class ScreensTest {
    @Test
    public void eachScreenOpensWithItsLayout() {
        Class<?>[] screens = {Ufbuwdb29Activity.class, Upnlmd3Activity.class, Vaxoqtb45Activity.class,
                Vtmhsk10Activity.class, Wiljdt19Activity.class, Woceaib34Activity.class, Xauxrb1Activity.class,
                Xbwfkcb28Activity.class, Xhfzlm12Activity.class, Xmnsjz25Activity.class, Xokuzh7Activity.class,
                Xsjhiyb50Activity.class, Xxptyzb51Activity.class, Ytjbvob40Activity.class};
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.setupActivity((Class<Activity>) screen);
            ViewGroup content = activity.findViewById(android.R.id.content);
            // The screen's simple name is the failure message, so a failure names the screen that
            // broke.
            assertEquals(screen.getSimpleName(), 1, content.getChildCount());
            View root = content.getChildAt(0);
            assertNotNull(root);
        }
    }
}
