/*
 * Static entry points that forward ad-type queries, config updates, request events and result
 * events to the shared AdLoadInterceptor instance, so callers never hold it themselves.
 */
package com.telmeno.core;

import java.util.List;

public class AdFacade {
    /**
     * Returns 0 when no rule intercepts, otherwise the first positive code a rule produced.
     */
    public static int queryAdType(String code, String source, String groupId, boolean cached, boolean forShow) {
        return AdLoadInterceptor.getInstance().intercept(code, source, groupId, cached, forShow);
    }

    public static void updateConfig(int windowSeconds, int maxCount, int fillRate, List<String> filterGroupIds) {
        AdLoadInterceptor.getInstance().updateConfig(windowSeconds, maxCount, fillRate, filterGroupIds);
    }

    public static void notifyEvent(String posId, String code, String source) {
        AdLoadInterceptor.getInstance().onRequest(posId, code, source);
    }

    public static void reportEvent(String posId, String code, String source, int resultCode, String message) {
        AdLoadInterceptor.getInstance().onResult(posId, code, source, resultCode, message);
    }
}
