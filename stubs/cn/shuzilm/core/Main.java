package cn.shuzilm.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Shuzilm (数盟) device-id SDK. After init with the app's device id it answers
 * the OAID query on its own thread, as the SDK does: an id derived from the device's Android id
 * and the given device id, or "NA" when the device has no Android id.
 */
public class Main {
    private static String deviceId;
    private static final Map<String, String> config = new HashMap<>();

    public static void init(Context context, String devId) {
        deviceId = devId;
    }

    public static void setConfig(String key, String value) {
        config.put(key, value);
    }

    public static void getOpenAnmsID(final Context context, final Listener listener) {
        new Thread(() -> {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            listener.handler(TextUtils.isEmpty(androidId) ? "NA" : UUID.nameUUIDFromBytes(
                    ("shuzilm:" + androidId + ":" + deviceId).getBytes(StandardCharsets.UTF_8)).toString());
        }, "shuzilm").start();
    }
}
