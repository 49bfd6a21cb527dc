package com.telmeno.core;

import java.util.List;

public class AdFacade {
    public static int queryAdType(String posid, String modid, String source, boolean isCache, boolean forShow) {
        return AdLoadInterceptor.getInstance().intercept(posid, modid, source, isCache, forShow);
    }

    public static void updateConfig(int interval, int limit, int limit_per_act, List<String> floorlist) {
        AdLoadInterceptor.getInstance().updateConfig(interval, limit, limit_per_act, floorlist);
    }

    public static void notifyEvent(String posid, String modid, String source) {
        AdLoadInterceptor.getInstance().onRequest(posid, modid, source);
    }

    public static void reportEvent(String event, String posid, String modid, int interval, String type) {
        AdLoadInterceptor.getInstance().onResult(event, posid, modid, interval, type);
    }
}
