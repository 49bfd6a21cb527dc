/*
 * Builds a JSONObject of one or two string properties and sends each event both to the info log
 * and to Analytics.track. A failed put is logged as an error, and the event still goes out without
 * that property.
 */
package unnamed;

import com.quavonex.hongbao.utils.AppLogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports an app event with its properties, such as each numbered start-up step: to the log and
 * to the analytics.
 */
public class StatReporter {
    public static void report(String event, String key, String value) {
        send(event, properties(key, value));
    }

    public static void reportWithParam(String event, String key, String value, String key2, String value2) {
        JSONObject properties = properties(key, value);
        try {
            // When key2 equals key, put replaces the first value, so only value2 is sent.
            properties.put(key2, value2);
        } catch (JSONException e) {
            AppLogUtils.error("StatReporter: " + e.getMessage());
        }
        send(event, properties);
    }

    private static JSONObject properties(String key, String value) {
        JSONObject properties = new JSONObject();
        try {
            // org.json throws here for a null key; in that case the event is sent with an empty
            // object.
            properties.put(key, value);
        } catch (JSONException e) {
            AppLogUtils.error("StatReporter: " + e.getMessage());
        }
        return properties;
    }

    private static void send(String event, JSONObject properties) {
        AppLogUtils.info("stat " + event + " " + properties);
        Analytics.track(event, properties);
    }
}
