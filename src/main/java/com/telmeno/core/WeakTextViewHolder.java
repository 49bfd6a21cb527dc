/*
 * Base for TextTarget implementations that hold a TextView weakly. getView returns null when no
 * view was given or the view has been collected.
 */
package com.telmeno.core;

import android.widget.TextView;

import java.lang.ref.WeakReference;

abstract public class WeakTextViewHolder implements TextTarget {
    private WeakReference<TextView> viewRef;

    public WeakTextViewHolder(TextView view) {
        if (view != null) {
            viewRef = new WeakReference<TextView>(view);
        }
    }

    protected TextView getView() {
        return viewRef == null ? null : viewRef.get();
    }
}
