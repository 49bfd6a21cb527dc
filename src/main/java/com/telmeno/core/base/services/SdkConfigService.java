package com.telmeno.core.base.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;

/**
 * Counts the ads shown and clicked today, kept on the device; the counts start again each day.
 */
public class SdkConfigService implements ISdkConfigService {
    /**
     * Created with the class, so getInstance never returns null and needs no lock.
     */
    private static final SdkConfigService instance = new SdkConfigService();

    public static SdkConfigService getInstance() {
        return instance;
    }

    @Override
    public int getAdShowTimes(Context context) {
        return today(context).getInt("show", 0);
    }

    @Override
    public int getAdClickTimes(Context context) {
        return today(context).getInt("click", 0);
    }

    /** Counts one more ad shown today. */
    public void countAdShow(Context context) {
        count(context, "show");
    }

    /** Counts one more ad clicked today. */
    public void countAdClick(Context context) {
        count(context, "click");
    }

    /**
     * Synchronized with today, so the read and the +1 write of one count are not interleaved
     * within this instance; apply updates the in-memory value at once and writes to disk later.
     */
    private synchronized void count(Context context, String key) {
        SharedPreferences store = today(context);
        store.edit().putInt(key, store.getInt(key, 0) + 1).apply();
    }

    /** The store, emptied first when its counts are from another day. */
    private synchronized SharedPreferences today(Context context) {
        SharedPreferences store = context.getSharedPreferences("sdk_ad_times", Context.MODE_PRIVATE);
        // An eight-digit local day; any change of it, also a clock set back, clears the counts.
        String day = DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString();
        // A missing day (first use) also differs, so a new store starts with the day set and no
        // counts.
        if (!day.equals(store.getString("day", null))) {
            store.edit().clear().putString("day", day).apply();
        }
        return store;
    }
}
