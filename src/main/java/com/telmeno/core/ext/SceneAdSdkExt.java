package com.telmeno.core.ext;

import android.app.Application;
import android.os.Build;

import androidx.annotation.NonNull;

import com.telmeno.core.OaidFetcher;
import com.telmeno.core.adcore.core.AdCore;
import com.telmeno.core.adcore.core.SceneAdParams;
import com.telmeno.core.adcore.core.SceneAdSdk;
import com.telmeno.core.base.utils.thread.ThreadUtils;

/**
 * The SDK extension started after consent: it asks the Shuzilm SDK for this device's OAID (which
 * SceneAdSdk.getMdidInfo then answers) and reports the device's state, a real phone or an emulator
 * by its build data.
 */
public class SceneAdSdkExt {
    /** Device type: a real phone. */
    public static final int DEVICE_PHONE = 0;
    /** Device type: an emulator. */
    public static final int DEVICE_EMULATOR = 1;

    public interface DeviceStateListener {
        void onDeviceState(boolean isSuccess, int deviceType, int cheatType);
    }

    /** Answers the listener once, on the main looper, when the OAID query ends. */
    public static void init(Application application, SceneAdParams params, final DeviceStateListener listener) {
        // A null fingerprint is read as "", which counts as a phone.
        String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        // A fingerprint containing generic, emulator or robolectric marks an emulator; anything
        // else is a phone.
        final int deviceType = fingerprint.contains("generic") || fingerprint.contains("emulator")
                || fingerprint.contains("robolectric") ? DEVICE_EMULATOR : DEVICE_PHONE;
        new OaidFetcher(new OaidFetcher.OaidCallback() {
            @Override
            public void onOaidAvailable(@NonNull String oaid) {
                // Stored before the listener is told, so getMdidInfo already answers when the
                // listener runs.
                AdCore.getInstance().setOaid(oaid);
                // Both paths answer on the UI thread with cheatType 0.
                ThreadUtils.runInUIThread(() -> listener.onDeviceState(true, deviceType, 0));
            }

            @Override
            public void onError(int error) {
                ThreadUtils.runInUIThread(() -> listener.onDeviceState(false, deviceType, 0));
            }
        }).requestOaid(application, SceneAdSdk.getDeviceId(application));
    }
}
