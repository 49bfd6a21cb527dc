// Stand-in for Tongdun's device-fingerprint SDK (cn.tongdun.android.shell.FMAgent): init collects
// the device's data and makes a device token ("blackBox"), which onEvent returns and which the
// option's callback receives once, later, on the main looper, as the SDK delivers it.
package cn.tongdun.android.shell;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import cn.tongdun.android.shell.inter.FMCallback;

/** The SDK's entry: init once, then onEvent gives the device token. */
public class FMAgent {
    private static volatile String blackBox;

    /** Builds the options for init. */
    public static class Builder {
        private boolean production;
        private boolean sensorDisabled;
        private FMCallback callback;

        public Builder production(boolean production) {
            this.production = production;
            return this;
        }

        public Builder disableSensor() {
            sensorDisabled = true;
            return this;
        }

        public Builder callback(FMCallback callback) {
            this.callback = callback;
            return this;
        }

        public TDOption build() {
            return new TDOption(production, sensorDisabled, callback);
        }
    }

    /**
     * Collects the device's data and makes its token: the SHA-256 of the Android id, the build's
     * brand, model and fingerprint, the package and the options, Base64-encoded. The callback gets
     * it on the main looper.
     */
    public static void init(Context context, final TDOption option) {
        String data = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                + "|" + Build.BRAND + "|" + Build.MODEL + "|" + Build.FINGERPRINT + "|" + context.getPackageName()
                + "|" + option.production + "|" + option.sensorDisabled;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
            blackBox = "td1" + Base64.encodeToString(digest, Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING);
        } catch (Exception e) {
            blackBox = "";
        }
        final String token = blackBox;
        if (option.callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> option.callback.onEvent(token));
        }
    }

    /** The device token, or "" before init. */
    public static String onEvent(Context context) {
        return blackBox == null ? "" : blackBox;
    }
}
