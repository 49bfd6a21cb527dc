package com.telmeno.core.statistics;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

import unnamed.Analytics;

/** The SDK's statistics of its own views (dialogs): an event with a map of properties. */
public class StatisticsManager {
    private static StatisticsManager instance;

    /**
     * The context is not used. One instance serves the whole process, created on first call.
     */
    public static StatisticsManager getIns(Context context) {
        if (instance == null) {
            instance = new StatisticsManager();
        }
        return instance;
    }

    /** Sends the event with its properties through the app's analytics. */
    public void doStatistics(String event, Map<String, Object> params) {
        // The map's entries become the event's properties, one key each.
        Analytics.track(event, new JSONObject(params));
    }
}
