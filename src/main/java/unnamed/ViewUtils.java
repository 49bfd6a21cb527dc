package unnamed;

import android.view.View;

/** Shows and hides views that may be absent from a layout. */
public class ViewUtils {
    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        if (view != null) {
            // GONE rather than INVISIBLE: the hidden view takes no layout space.
            view.setVisibility(View.GONE);
        }
    }
}
