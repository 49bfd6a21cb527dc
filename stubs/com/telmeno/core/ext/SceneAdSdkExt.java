package com.telmeno.core.ext;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.telmeno.core.adcore.core.t;

/**
 * Stand-in for the Shuzilm device-state query that the SDK extension runs after consent. It
 * classifies this device from its build data (an emulator or a real phone) and answers later on
 * the main looper, as the SDK does.
 */
public class SceneAdSdkExt {
    /** Device type: a real phone. */
    public static final int DEVICE_PHONE = 0;
    /** Device type: an emulator. */
    public static final int DEVICE_EMULATOR = 1;

    public interface DeviceStateListener {
        void onDeviceState(boolean isSuccess, int deviceType, int cheatType);
    }

    public static void init(Application application, t params, final DeviceStateListener listener) {
        String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        final int deviceType = fingerprint.contains("generic") || fingerprint.contains("emulator")
                || fingerprint.contains("robolectric") ? DEVICE_EMULATOR : DEVICE_PHONE;
        new Handler(Looper.getMainLooper()).post(() -> listener.onDeviceState(true, deviceType, 0));
    }
}
