package com.telmeno.core;

import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.MMKVUtils;
import com.tencent.mmkv.MMKV;

import java.util.Locale;

/**
 * The behaviour "revenue per user": what the ads shown to this user earned (eCPM / 1000 per
 * impression), in total and within the first 24 hours after the user's attribution
 * (Arpu24hCache reports that part).
 */
public class ArpuCenter implements BehaviorHandler {
    private static final ArpuCenter instance = new ArpuCenter();
    private final MMKV cache = MMKVUtils.mmkvWithID("ARPU_BEHAVIOR_CACHE");

    public static ArpuCenter getInstance() {
        return instance;
    }

    /** Adds the revenue of one shown ad with this eCPM. */
    public synchronized void addImpression(double ecpm) {
        // E.g. eCPM 30 gives 0.03.
        double revenue = ecpm / 1000;
        // Stored as text rounded to four decimals after every add, e.g. 0.0312 + 0.05 gives
        // "0.0812".
        cache.encode("ARPU_TOTAL", format(get("ARPU_TOTAL") + revenue));
        IUserService user = ModuleService.getService(IUserService.class);
        // Without a user service only the total grows; the window is 86,400,000 ms.
        if (user != null && System.currentTimeMillis() - user.getUserAttributionTime() <= 24 * 60 * 60 * 1000L) {
            cache.encode("ARPU_24H", format(get("ARPU_24H") + revenue));
        }
    }

    /** The revenue within the first 24 hours after attribution, as reported. */
    String getArpu24h() {
        return format(get("ARPU_24H"));
    }

    private double get(String key) {
        // A missing key reads as "0"; Locale.ROOT in format keeps a decimal point that parseDouble
        // reads back.
        return Double.parseDouble(cache.decodeString(key, "0"));
    }

    private static String format(double value) {
        return String.format(Locale.ROOT, "%.4f", value);
    }

    @Override
    public int getId() {
        return 1;
    }

    @Override
    public void handle(ResultCallback callback) {
        callback.onResult(format(get("ARPU_TOTAL")));
    }
}
