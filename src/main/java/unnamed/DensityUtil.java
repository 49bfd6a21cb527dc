/*
 * Converts between dp and px using the system density, read once at class load. Results are
 * rounded to the nearest whole number.
 */
package unnamed;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DensityUtil {

    private static float density = 1;

    static {
        Resources resources = Resources.getSystem();
        if (resources != null) {
            DisplayMetrics dm = resources.getDisplayMetrics();
            density = dm.density;
        }
    }

    public static int dpToPx(float dpValue) {
        // Example: 2.5 dp at density 3 gives 7.5 + 0.5 = 8 px. The density stays 1 if no system
        // resources are found.
        return (int) (dpValue * density + 0.5f);
    }

    public static int pxToDp(float pxValue) {
        return (int) (pxValue / density + 0.5f);

    }
}
