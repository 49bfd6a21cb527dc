/*
 * Tracks code ids that recently got fill-limit error 20001 and drops a share of later matching
 * requests. onResult adds an id to an in-memory set on that exact error and removes it on any
 * other result. intercept checks the event argument against that same set and, for configured
 * group ids, returns 5 with a probability of fillRate percent. Both paths call refreshDay first,
 * so the set empties when the day of month changes. Nothing happens until setFilterConfig supplies
 * a non-empty group list.
 */
package com.telmeno.core;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * 广告请求量过滤！！
 */
public class AdFillLimitFilter implements AdLoadRule {

    /**
     * An id joins the blacklist only when both this code and the exact limitReason text match; the
     * text is compared with equals, so any change in wording keeps ids off.
     */
    private final int fillLimitCode = 20001;//限填充错误码
    private final String limitReason = "\u8be5\u4ee3\u7801\u4f4d\u8bf7\u6c42\u91cf\u8fc7\u5927\u4e14\u6d88\u8017\u8fc7\u4f4e\uff0c\u56e0\u6b64\u586b\u5145\u7387\u63a7\u5236\u572810%\u4ee5\u5185\uff0c\u8be5\u7b56\u7565\u6bcf\u65e5\u751f\u6548\uff0c\u5982\u679c\u5f53\u5929\u8be5\u4ee3\u7801\u4f4d\u7684\u6d88\u8017\u4e0a\u6da8\u6216\u8bf7\u6c42\u91cf\u5c0f\u4e8e5000\uff0c\u5219\u6b21\u65e5\u4e0d\u4f1a\u547d\u4e2d\u8be5\u7b56\u7565";


    /**
     * -1 means no day recorded yet; the first refreshDay then records today without clearing
     * anything.
     */
    private int currentDay = -1;
    private Set<String> blacklist = new HashSet<>();
    /**
     * Changed only by setFilterConfig, so the rule stays inert until config arrives.
     */
    private boolean enabled = false;
    /**
     * Compared with nextInt(100): 0 or less never intercepts, and 100 or more always does.
     */
    private int fillRate;//填充百分比
    private List<String> filterGroupIds;

    private void refreshDay() {
        // Calendar.DATE is the day of month, so two calls on the 5th of different months, with no
        // call in between, count as the same day and keep the set.
        int today = Calendar.getInstance().get(Calendar.DATE);
        if (currentDay == -1) {
            currentDay = today;
        } else if (currentDay != today) {
            blacklist.clear();
            currentDay = today;
        }
    }

    /**
     * Requests leave no state; this rule reacts only to results and to intercept checks.
     */
    @Override
    public void onRequest(String event, String codeId, String tag) {

    }

    @Override
    public void onResult(String event, String codeId, String tag, int code, String message) {
        if (!enabled) {
            return;
        }
        // Results under any tag other than "CSJ" leave the blacklist untouched.
        if (!"CSJ".equals(tag)) {
            return;
        }
        // Clearing a stale day first means an id recorded now survives until the next day change.
        refreshDay();
        if (code == fillLimitCode && limitReason.equals(message)) {
            // add returns false for an id already listed, so the log is written only on first
            // entry.
            if (blacklist.add(normalizeKey(codeId))) {
                AdLoadInterceptor.getInstance().logAdIntercept("AdFrequency2", "\u9650\u586b\u5145\uff0c\u52a0\u5165\u9ed1\u540d\u5355\uff0c" + codeId + "   " + event);
            }
        } else {
            // Any other result, success or another error, takes the id off, so one normal result
            // ends filtering for it.
            if (blacklist.remove(normalizeKey(codeId))) {
                AdLoadInterceptor.getInstance().logAdIntercept("AdFrequency2", "\u9650\u586b\u5145\uff0c\u79bb\u5f00\u9ed1\u540d\u5355\uff0c" + codeId + "   " + event + code + "  " + message);
            }
        }
    }

    @Override
    public int intercept(String event, String tag, String groupId, boolean local, boolean reqFail) {
        if (!enabled) {
            return 0;
        }
        if (!"CSJ".equals(tag)) {
            return 0;
        }
        // Local requests and requests that already failed are never filtered.
        if (local || reqFail) {
            return 0;
        }
        if (TextUtils.isEmpty(groupId)) {
            return 0;
        }
        // A group not in the configured list passes through even if its event is blacklisted.
        if (filterGroupIds == null || !filterGroupIds.contains(groupId)) {
            return 0;
        }
        refreshDay();
        // The lookup key here is event, while onResult stores codeId.
        if (blacklist.contains(normalizeKey(event))) {
            Random r = new Random();
            // Example: fillRate 30 and a draw of 12 gives 12 < 30, so 5 is returned; a draw of 45
            // returns 0.
            if (r.nextInt(100) < fillRate) {
                AdLoadInterceptor.getInstance().logAdIntercept("AdFrequency2", "\u9650\u586b\u5145\uff0c\u4e0a\u6b21\u5728\u9ed1\u540d\u5355\uff0c\u547d\u4e2d\u8fc7\u6ee4\uff0c" + event);
                // 5 is this rule's interception result; every pass-through path returns 0.
                return 5;
            } else {
                AdLoadInterceptor.getInstance().logAdIntercept("AdFrequency2", "\u9650\u586b\u5145\uff0c\u4e0a\u6b21\u5728\u9ed1\u540d\u5355\uff0c\u6ca1\u6709\u547d\u4e2d\u8fc7\u6ee4\uff0c" + event);
                return 0;
            }
        }
        return 0;
    }

    public void setFilterConfig(int fillRate, List<String> filterGroupIds) {
        this.fillRate = fillRate;
        this.filterGroupIds = filterGroupIds;
        // An empty list disables the rule even when fillRate is set.
        this.enabled = filterGroupIds != null && filterGroupIds.size() > 0;
        // Placeholder text logged when no group list is given.
        String groupIdStr = "\u7a7a";
        if (filterGroupIds != null) {
            groupIdStr = filterGroupIds.toString();
        }
        AdLoadInterceptor.getInstance().logAdIntercept("AdFrequency2", "\u7b56\u75652(20001\u65e0\u586b\u5145)\uff1a\u62ff\u5230\u914d\u7f6e" + fillRate + "%\u8df3\u8fc7\uff0c\u8fc7\u6ee4\u4eba\u7fa4id\uff1a" + groupIdStr +"\uff0c" + (enabled ? "\u5f00\u542f" : "\u5173\u95ed") + "\u7b56\u7565\u8fc7\u6ee4");
    }

    /**
     * Returns the id unchanged; add, remove and lookup all pass through it, so the key form is set
     * in one place.
     */
    private String normalizeKey(String codeId) {
        return codeId;
    }
}
