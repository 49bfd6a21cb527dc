package unnamed;

import android.view.View;

/** Lays out and redraws a view after its content changed; a missing view is skipped. */
public class ViewRefresher {
    public static void refresh(View view) {
        if (view != null) {
            // Layout first for size changes, then a redraw for the new content.
            view.requestLayout();
            view.invalidate();
        }
    }
}
