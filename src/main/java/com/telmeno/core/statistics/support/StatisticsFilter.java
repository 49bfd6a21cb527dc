package com.telmeno.core.statistics.support;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Drops the statistics events that the server's config names for this user's crowd: the
 * "filter_events" array of the remote game config.
 */
public class StatisticsFilter {
    private final Set<String> filteredEvents = new HashSet<>();

    /** Filters the events the config's "filter_events" names; without a config it filters none. */
    public StatisticsFilter(JSONObject config) {
        // A null config, or one without a "filter_events" array, leaves the set empty, so every
        // event passes.
        JSONArray names = config == null ? null : config.optJSONArray("filter_events");
        for (int i = 0; names != null && i < names.length(); i++) {
            // Entries are taken as strings, and duplicate names collapse into one.
            filteredEvents.add(names.optString(i));
        }
    }

    /** True when the event of this type is not to be sent. */
    public boolean shouldFilter(String type, JSONObject obj) {
        // Only the type decides, matched exactly and case-sensitively; obj is never read.
        return filteredEvents.contains(type);
    }
}
