package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the MSA OAID SDK (the device makers' advertising id service). A device supports it
 * when it has an Android id; its OAID is derived from that id, so it is the same on every call.
 */
public class OaidUtils {
    public static boolean isSupported(Context context) {
        return !TextUtils.isEmpty(androidId(context));
    }

    public static String getOaid(Context context) {
        String androidId = androidId(context);
        if (TextUtils.isEmpty(androidId)) {
            return null;
        }
        return UUID.nameUUIDFromBytes(("oaid:" + androidId).getBytes(StandardCharsets.UTF_8)).toString();
    }

    private static String androidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
