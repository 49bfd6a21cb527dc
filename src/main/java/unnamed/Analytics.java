package unnamed;

import com.telmeno.core.AdStatisticsReporter;

import org.json.JSONObject;

/** The app's analytics events: an event name with its properties. */
public class Analytics {
    /** Records one event with its properties in the SDK's statistics. */
    public static void track(String event, JSONObject properties) {
        AdStatisticsReporter.trackCustomEvent(event, properties);
    }
}
