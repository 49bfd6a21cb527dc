/*
 * Writes messages at error level with the tag OkHttp, only while debugEnabled is true.
 */
package unnamed;

import android.util.Log;

public class OkHttpLogger {
    private static boolean debugEnabled = false;

    public static void logDebug(String msg) {
        if (debugEnabled) {
            Log.e("OkHttp", msg);
        }
    }
}
