package com.telmeno.core;

import com.telmeno.core.base.utils.MMKVUtils;
import com.tencent.mmkv.MMKV;

/**
 * The behaviour "time used": the seconds the app has been used in the front, summed over the
 * usage timer's reports (ReportTask).
 */
public class UsageBehavior implements BehaviorHandler {
    private static final String KEY = "USAGE_SECONDS";

    private static MMKV cache() {
        return MMKVUtils.mmkvWithID("USAGE_BEHAVIOR_CACHE");
    }

    /** Adds a reported stretch of use. */
    public static synchronized void addUsage(long elapsedMillis) {
        // Truncates each report to whole seconds: 1999 ms adds 1 and 999 ms adds 0, so remainders
        // are lost.
        cache().encode(KEY, cache().decodeLong(KEY, 0L) + elapsedMillis / 1000);
    }

    @Override
    public int getId() {
        return 3;
    }

    @Override
    public void handle(ResultCallback callback) {
        // Answers "0" while nothing has been reported.
        callback.onResult(String.valueOf(cache().decodeLong(KEY, 0L)));
    }
}
