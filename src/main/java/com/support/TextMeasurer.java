/*
 * Shared font metrics for the rolling character columns: line height and baseline taken from the
 * paint, plus a per-character width cache.
 */
package com.support;

import android.graphics.Paint;

import java.util.HashMap;
import java.util.Map;

public class TextMeasurer {
    public final Paint paint;
    public final Map<Character, Float> widthCache;
    public float textHeight, baseline;

    public TextMeasurer(Paint paint) {
        this.paint = paint;
        widthCache = new HashMap<>(256);
        refreshMetrics();
    }

    public void refreshMetrics() {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Widths measured with the old paint settings no longer hold, so call this after changing
        // the paint.
        widthCache.clear();
        textHeight = fontMetrics.bottom - fontMetrics.top;
        baseline = -fontMetrics.top;
    }
}
