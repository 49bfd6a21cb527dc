package com.telmeno.core.adcore.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A horizontal bar of today's award out of the total award. */
public class DayRewardProgressBar extends ProgressBar {
    public DayRewardProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    /**
     * Max goes first because ProgressBar clamps progress to the current max; the other order could
     * cut the progress short.
     */
    public void setProgress(int max, int progress) {
        setMax(max);
        setProgress(progress);
    }
}
