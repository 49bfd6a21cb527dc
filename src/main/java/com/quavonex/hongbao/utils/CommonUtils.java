package com.quavonex.hongbao.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.quavonex.hongbao.QuavonexApplication;

import java.io.InputStream;

/**
 * Small helpers of the app: the key/value store that survives restarts, and the hashes that sign
 * requests.
 */
public class CommonUtils {
    private static final String STORE = "xm_game_data";

    /** Reads a whole stream as UTF-8 text. */
    public static String readStream(InputStream is) {
        return ConvertUtils.inputStream2String(is, "UTF-8");
    }

    private static SharedPreferences store() {
        // QuavonexApplication.instance must be set before the first read or write.
        return QuavonexApplication.instance.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    public static String getData(String key, String defaultValue) {
        return store().getString(key, defaultValue);
    }

    public static void saveData(String key, String value) {
        // apply writes to disk later, but a getData right after already sees the value.
        store().edit().putString(key, value).apply();
    }

    /** A note for debugging only (shown while debug logging is on). */
    public static void logDebug(String msg) {
        AppLogUtils.debug(msg);
    }

    /** MD5 of the UTF-8 text, as hex. */
    public static String md5(String text) {
        // Unlike hmacSha1, the hex is left in the library's case.
        return EncryptUtils.encryptMD5ToString(text);
    }

    /** HMAC-SHA1 of data under key, as lower-case hex; an absent key signs with an empty one. */
    public static String hmacSha1(String key, String data) {
        String sign = EncryptUtils.encryptHmacSHA1ToString(data, key);
        // A null result becomes an empty signature, never null; other results are lower-cased,
        // e.g. "A1F0" gives "a1f0".
        return sign == null ? "" : sign.toLowerCase();
    }
}
