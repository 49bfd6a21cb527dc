/*
 * Keeps a few attribution values in the MMKV instance with ID cache_attribution: a package string,
 * a blackbox string with the time it was saved, and a timeout. Each value getter fetches that
 * instance through MMKVUtils and falls back to an empty string or 0 when the key is absent.
 */
package unnamed;

import com.telmeno.core.base.utils.MMKVUtils;
import com.tencent.mmkv.MMKV;

public class BlackBoxCache {
    public static MMKV getAttributionCache() {
        return MMKVUtils.mmkvWithID("cache_attribution");
    }

    public static String getBlackPackage() {
        return getAttributionCache().getString("key_black_pkg", "");
    }

    public static void setBlackPackage(String pkg) {
        getAttributionCache().encode("key_black_pkg", pkg);
    }

    public static String getTongdunBlackbox() {
        return getAttributionCache().getString("key_tongdun_blackbox", "");
    }

    /**
     * Saving the blackbox also stamps the save time in epoch milliseconds, read back by
     * getTongdunBlackboxTime; the timeout is written only by its own setter.
     */
    public static void setTongdunBlackbox(String blackbox) {
        getAttributionCache().encode("key_tongdun_blackbox", blackbox);
        getAttributionCache().encode("key_tongdun_blackbox_time", System.currentTimeMillis());
    }

    public static long getTongdunBlackboxTime() {
        return getAttributionCache().getLong("key_tongdun_blackbox_time", 0L);
    }

    public static long getTongdunBlackboxTimeout() {
        return getAttributionCache().getLong("key_tongdun_blackbox_timeout", 0L);
    }

    public static void setTongdunBlackboxTimeout(long timeout) {
        getAttributionCache().encode("key_tongdun_blackbox_timeout", timeout);
    }
}
