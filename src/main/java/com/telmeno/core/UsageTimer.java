/*
 * Measures how long the app stays in the foreground after a given activity appears, and reports
 * that time together with a daily count of that activity's creations. The timer is created on the
 * first resume of the target activity. After that, each resume starts or continues measuring from
 * startMillis, and each pause updates elapsedMillis. HeartbeatTask queues a ReportTask on a worker
 * and then posts resetTask to the UI thread to restart the measurement. The creation count and its
 * day of year are kept in shared preferences and drop to zero when the day changes.
 */
package com.telmeno.core;

import android.app.Activity;

import com.telmeno.core.adcore.core.AdCore;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.sp.SharePrefenceUtils;
import com.telmeno.core.base.utils.thread.CommonCachedExecutors;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.common.ReportTask;

import java.util.Calendar;

public class UsageTimer {
    private PausableTimer timer;
    private SharePrefenceUtils prefs;
    private int activityCreateTimes;
    private int activityCreateDay;
    private final String targetActivityName;
    private final Runnable resetTask;
    private long startMillis = 0;
    private long elapsedMillis = 0;
    private boolean backgrounded = false;

    /**
     * Entries are matched as substrings of an activity's simple class name. A match keeps that
     * activity from starting the count and from triggering the immediate report on backgrounding.
     */
    public static final String[] WHITELIST = new String[0];

    public UsageTimer(String viewName) {
        targetActivityName = viewName;
        resetTask = () -> resetTimer();
        loadCounters();
    }

    private long elapsedSinceStart() {
        return System.currentTimeMillis() - startMillis;
    }

    /**
     * With increment false, this only rolls the counter over to 0 when the day has changed, so a
     * report never carries yesterday's count.
     */
    private void updateDailyCount(boolean increment) {
        // Example: with stored day 40 and count 5, an increment on day 41 sets the day to 41 and
        // the count to 1, while a plain check sets the count to 0.
        int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (activityCreateDay == dayOfYear) {
            if (increment) {
                activityCreateTimes++;
            }
        } else {
            activityCreateDay = dayOfYear;
            activityCreateTimes = increment ? 1 : 0;
        }
    }

    private boolean isTargetActivity(Activity activity) {
        String canonicalName = activity.getClass().getCanonicalName();
        return canonicalName.equals(targetActivityName);
    }

    private boolean isWhitelisted(String className) {
        for (String listed : WHITELIST) {
            if (className.contains(listed)) {
                return true;
            }
        }
        return false;
    }

    private int elapsedSeconds() {
        return (int)(elapsedMillis / 1000);
    }

    private void loadCounters() {
        prefs = new SharePrefenceUtils(AdCore.getContext(), "SENSORS_DATA_CONST");
        activityCreateTimes = prefs.getInt("record_activity_create_times");
        activityCreateDay = prefs.getInt("record_activity_create_date");
        // A stored day that differs from today means the saved count belongs to an earlier day, so
        // it is discarded.
        int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (activityCreateDay != dayOfYear) {
            activityCreateTimes = 0;
            activityCreateDay = dayOfYear;
        }
    }

    private boolean isTimerRunning() {
        return timer != null;
    }

    private void resetTimer() {
        LogUtils.logi("UsageTimer", "成功触发上报任务，重置计时器状态");
        restartTiming();
    }

    private void reportUsage() {
        elapsedMillis = elapsedSinceStart();
        updateDailyCount(false);
        saveCounters();
        CommonCachedExecutors.runInThread(new ReportTask(elapsedMillis, activityCreateTimes));
    }

    private void restartTiming() {
        // After backgrounding, startMillis is set to zero so the next onActivityResumed takes its
        // fresh-start branch. Otherwise measuring restarts from the current time.
        if (backgrounded) {
            backgrounded = false;
            startMillis = 0;
        } else {
            startMillis = System.currentTimeMillis();
        }
        elapsedMillis = 0;
    }

    private void saveCounters() {
        prefs.putInt("record_activity_create_times", activityCreateTimes);
        prefs.putInt("record_activity_create_date", activityCreateDay);
    }

    public void onActivityResumed(Activity activity, int stackDepth) {
        if (timer == null && isTargetActivity(activity)) {
            timer = new PausableTimer();
            // HeartbeatTask is handed to the timer with values of 60000 and 180000 milliseconds.
            // Later resumes of any activity reuse this one timer.
            timer.schedule(new HeartbeatTask(), 60000, 180000);
            LogUtils.logi("UsageTimer", "开始监听时长心跳");
        }
        if (isTimerRunning()) {
            LogUtils.logi("UsageTimer", "开始或继续计时");
            // A nonzero start means a count is in progress, so time spent away is included. For
            // example, a start at 1,000 ms and a resume at 91,000 ms give 90 s.
            if (startMillis != 0) {
                elapsedMillis = elapsedSinceStart();
                LogUtils.logi("UsageTimer", "继续之前的计数，当前时长：" + elapsedSeconds() + "s");
            } else {
                String className = activity.getClass().getSimpleName();
                if (!isWhitelisted(className)) {
                    startMillis = System.currentTimeMillis();
                    if (timer != null) {
                        timer.resume();
                    }
                    LogUtils.logi("UsageTimer", "开始计时");
                } else {
                    LogUtils.logw("UsageTimer", "白名单中的界面，不参与计时 " + className);
                }
            }
        }
    }

    public void onActivityCreated(Activity activity) {
        if (!isTargetActivity(activity)) {
            return;
        }
        updateDailyCount(true);
        saveCounters();
    }

    public void onActivityPaused(Activity activity, int stackDepth) {
        if (!isTimerRunning()) {
            return;
        }
        elapsedMillis = elapsedSinceStart();
        // A stack depth of zero is treated as the app leaving the foreground. backgrounded is set
        // before runTaskNow, so a later reset clears startMillis instead of restarting from the
        // current time.
        if (stackDepth == 0) {
            String className = activity.getClass().getSimpleName();
            if (isWhitelisted(className)) {
                LogUtils.logw("UsageTimer", "当前界面记录在白名单中，不立即上报：" + activity.getClass().getSimpleName());
                return;
            }
            LogUtils.logi("UsageTimer", "返回桌面或其它原因，应用回到后台 ，直接上报计时埋点");
            backgrounded = true;
            timer.runTaskNow();
        }
        LogUtils.logi("UsageTimer", "当前时长：" + elapsedSeconds() + "s");
    }

    private class HeartbeatTask implements Runnable {
        @Override
        public void run() {
            // The counters are saved and the report is queued before the reset, so the report
            // carries the time measured up to this moment.
            reportUsage();
            ThreadUtils.runInUIThread(resetTask);
        }
    }
}
