package com.telmeno.core.adcore.web;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

/** Safe calls into a page's WebView. */
public class WebViewHelper {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Loads the URL (or "javascript:" script) into the page; nothing when the view is gone. A
     * WebView may only be used on the main thread, so calls from other threads are posted there.
     */
    public static void loadUrl(WebView webView, String url) {
        if (webView == null) {
            return;
        }
        // Only a caller on the main looper loads at once; any other caller's load runs later,
        // after this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.loadUrl(url);
        } else {
            mainHandler.post(() -> webView.loadUrl(url));
        }
    }
}
