package unnamed;

import android.util.Log;

import com.telmeno.core.AdStatisticsReporter;

import org.json.JSONObject;

/** The app's analytics events: an event name with its properties. */
public class Analytics {
    public static final String TAG = "Analytics";

    /** Records one event with its properties: in the log and in the SDK's statistics. */
    public static void track(String event, JSONObject properties) {
        // Concatenation prints the properties through JSONObject.toString, or the word null when
        // none are given.
        Log.i(TAG, event + " " + properties);
        AdStatisticsReporter.trackCustomEvent(event, properties);
    }
}
