/*
 * Limits how often ads of type "CSJ" can be requested inside a sliding time window. onRequest
 * marks a source|scope pair as pending. onResult moves a matching pending entry into a queue of
 * completion times. intercept adds the completions still in the window to the pending entries and
 * returns 6 to block once that sum reaches maxCount, or 0 otherwise. Until configure receives two
 * positive values, every method does nothing and intercept returns 0.
 */
package com.telmeno.core;

import android.os.SystemClock;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class AdFrequencyFilter implements AdLoadRule {

    private int windowSeconds = 0;
    private int maxCount = 0;
    private Set pendingRequests = new HashSet();

    private LinkedList<Long> completedTimes = new LinkedList<>();

    private boolean enabled = false;

    /**
     * Joins source and scope with "|". Because pending keys live in a set, a repeated onRequest
     * for the same pair before its result counts only once.
     */
    private String buildKey(String source, String scope) {
        return source + "|" + scope;
    }

    private void evictExpired() {
        Long oldestTime = completedTimes.peekFirst();
        // Times are appended in increasing elapsedRealtime order, so the head is the oldest entry
        // and popping stops at the first one still inside the window.
        while (oldestTime != null && SystemClock.elapsedRealtime() - oldestTime >= windowSeconds * 1000) {
            completedTimes.poll();
            oldestTime = completedTimes.peekFirst();
        }
    }

    @Override
    public void onRequest(String source, String scope, String adType) {
        if (!enabled) {
            return;
        }
        if (!"CSJ".equals(adType)) {
            return;
        }
        pendingRequests.add(buildKey(source, scope));
    }

    @Override
    public void onResult(String source, String scope, String adType, int extra, String label) {
        if (!enabled) {
            return;
        }
        if (!"CSJ".equals(adType)) {
            return;
        }
        String key = buildKey(source, scope);
        // Only requests first registered by onRequest are counted as completed.
        boolean found = pendingRequests.remove(key);
        if (found) {
            completedTimes.offer(SystemClock.elapsedRealtime());
        }
    }

    @Override
    public int intercept(String source, String adType, String source2, boolean reached, boolean finished) {
        if (!enabled) {
            return 0;
        }
        if (!"CSJ".equals(adType)) {
            return 0;
        }
        // A true reached flag lets the request through without checking any counts.
        if (reached) {
            return 0;
        }
        evictExpired();

        int total = completedTimes.size() + pendingRequests.size();
        StringBuffer logMsg = new StringBuffer();
        logMsg.append("请求过频池：").append(source);
        logMsg.append(" 已完成").append(completedTimes.size()).append("个");
        logMsg.append("，请求中").append(pendingRequests.size()).append("个");

        // Example: after configure(10, 3), two completions in the last 10 seconds plus one pending
        // request give a total of 3, which blocks. Once one completion is older than 10 seconds,
        // the total is 2 and the request passes.
        if (total >= maxCount) {
            // 超过频次上限，拦截本次请求
            logMsg.append("，触发拦截");
            AdLoadInterceptor.getInstance().logAdIntercept("AdFrequency1", logMsg.toString());
            return 6;
        }
        AdLoadInterceptor.getInstance().logAdIntercept("AdFrequency1", logMsg.toString());
        return 0;
    }

    public void configure(int seconds, int count) {
        windowSeconds = seconds;
        maxCount = count;
        enabled = (seconds > 0 && count > 0);
        AdLoadInterceptor.getInstance().logAdIntercept("AdFrequency1", new StringBuilder()
                .append("策略1(-8过频)：拿到配置")
                .append(seconds).append("秒最多").append(count).append("个，")
                .append(enabled ? "开启" : "关闭").append("策略过滤")
                .toString());
    }
}
