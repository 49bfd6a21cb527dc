package wendu.dsbridge;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for DSBridge's DWebView (the WebView with a JS bridge, not served by Maven Central):
 * the platform WebView, which loads the pages and scripts the app gives it.
 */
public class DWebView extends WebView {
    public DWebView(Context context) {
        super(context);
    }
}
