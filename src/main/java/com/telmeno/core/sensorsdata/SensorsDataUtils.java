package com.telmeno.core.sensorsdata;

import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for the statistics payloads: merging event properties and the device's properties.
 */
public class SensorsDataUtils {
    /**
     * Copies every key of source into dest, replacing dest's value of the same key, so the event's
     * own fields win over the common ones written before.
     */
    public static void mergeJSONObject(JSONObject source, JSONObject dest) {
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // opt keeps JSONObject.NULL values, so an explicit null in source also overwrites
                // dest.
                dest.put(key, source.opt(key));
            } catch (JSONException e) {
                // a NaN or infinite number is left out
            }
        }
    }

    /** The device's manufacturer, trimmed, or "UNKNOWN" when the build names none. */
    public static String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        // Also "UNKNOWN" when null; a name of only spaces trims to "".
        return TextUtils.isEmpty(manufacturer) ? "UNKNOWN" : manufacturer.trim();
    }

    /**
     * The width in the display's natural orientation: turned by 90 or 270 degrees the screen
     * reports its height as width.
     */
    public static int getNaturalWidth(int rotation, int width, int height) {
        // Example: a 1080x2400 screen turned by 90 degrees reports 2400x1080; the width returned
        // is 1080.
        return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180 ? width : height;
    }

    /** The height in the display's natural orientation (see getNaturalWidth). */
    public static int getNaturalHeight(int rotation, int width, int height) {
        return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180 ? height : width;
    }
}
