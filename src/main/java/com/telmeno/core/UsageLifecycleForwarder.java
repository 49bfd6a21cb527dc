package com.telmeno.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells the usage timer about the app's activities. The depth it passes is the number of started
 * activities, and the timer's "paused" comes when an activity stops: a depth of 0 there means the
 * app went to the background, while switching screens never drops it to 0 (the next screen starts
 * before the last one stops).
 */
public class UsageLifecycleForwarder implements Application.ActivityLifecycleCallbacks {
    private final UsageTimer timer;
    /**
     * The initial count, plus the starts seen, minus the stops seen.
     */
    private int startedCount;

    /** startedCount: the activities already started when the forwarding begins. */
    public UsageLifecycleForwarder(UsageTimer timer, int startedCount) {
        this.timer = timer;
        this.startedCount = startedCount;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        timer.onActivityCreated(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Counted after this activity's start, so for a resumed activity the depth is at least 1.
        timer.onActivityResumed(activity, startedCount);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped so a stop without a counted start, e.g. from an initial count too low, cannot go
        // below 0.
        startedCount = Math.max(0, startedCount - 1);
        timer.onActivityPaused(activity, startedCount);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
