package com.telmeno.core.common;

import com.telmeno.core.AdStatisticsReporter;
import com.telmeno.core.UsageBehavior;
import com.telmeno.core.statistics.IStatisticsConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports one stretch of time the app was used in the front (app_heartbeat_front, in seconds)
 * with today's count of game-screen creations, and adds it to the usage behaviour's total.
 */
public class ReportTask implements Runnable {
    private final long elapsedMillis;
    private final int activityCreateTimes;

    public ReportTask(long elapsedMillis, int activityCreateTimes) {
        this.elapsedMillis = elapsedMillis;
        this.activityCreateTimes = activityCreateTimes;
    }

    @Override
    public void run() {
        JSONObject properties = new JSONObject();
        try {
            // Integer division drops the remainder: 2999 ms reports 2 s, while addUsage gets the
            // full millis.
            properties.put(IStatisticsConstant.PlatformType.EVENT_DURATION, elapsedMillis / 1000);
            properties.put("activity_create_times", activityCreateTimes);
        } catch (JSONException e) {
            // On a JSON failure nothing is reported and nothing is added to the total.
            return;
        }
        UsageBehavior.addUsage(elapsedMillis);
        AdStatisticsReporter.trackCustomEvent(IStatisticsConstant.EventName.ACTIVITY_HEART_BEAT, properties);
    }
}
