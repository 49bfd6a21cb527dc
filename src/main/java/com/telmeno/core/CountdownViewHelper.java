/*
 * Shows a countdown as whole seconds with an "s" suffix on a weakly held TextView, for example 5
 * becomes "5s". When the count goes below zero, the view is passed to ViewRefresher.
 */
package com.telmeno.core;

import android.widget.TextView;

import unnamed.ViewRefresher;

public class CountdownViewHelper extends WeakTextViewHolder {
    public CountdownViewHelper(TextView view) {
        super(view);
    }

    @Override
    public void onCountdownTick(int second) {
        TextView v = getView();
        if(v != null) {
            v.setText(String.format("%ds", second));
        }
        if(second < 0){
            ViewRefresher.refresh(v);
        }
    }
}
