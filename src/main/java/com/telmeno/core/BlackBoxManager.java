/*
 * Obtains a device token (blackBox) from the FMAgent SDK and hands it to callers of getBlackBox,
 * either at once or once it arrives. init builds the SDK options with a callback and then
 * initializes the agent on a worker thread; both the SDK callback and the direct onEvent result
 * feed dispatchBlackBox, which answers waiting callers and uploads the token. getBlackBox answers
 * at once from the in-memory pairs or a persisted copy under a week old; otherwise it queues the
 * caller and schedules onTimeout. The three methods that touch pendingCallbacks are synchronized
 * on the class, and callbackDispatched keeps one batch from being answered twice.
 */
package com.telmeno.core;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Pair;

import cn.tongdun.android.shell.FMAgent;
import cn.tongdun.android.shell.TDOption;
import cn.tongdun.android.shell.inter.FMCallback;

import com.telmeno.core.adcore.core.AdCore;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.BlackBoxCache;

public class BlackBoxManager {
    /**
     * Set once the current batch of waiting callers has been answered; onTimeout and
     * dispatchBlackBox then skip it.
     */
    private static final AtomicBoolean callbackDispatched = new AtomicBoolean(false);
    /**
     * Shared between the caller thread, the SDK callback and the timeout task; only touched under
     * the class lock.
     */
    private static final List<BlackBoxCallback> pendingCallbacks = new ArrayList<>();
    /**
     * Reset by init; elapsed-time statistics are measured from it.
     */
    public static long initStartTime = SystemClock.elapsedRealtime();
    /**
     * Token plus source id: 0 for the SDK callback, 1 for the direct onEvent result.
     */
    public static Pair<String, Integer> callbackBlackBox;
    public static Pair<String, Integer> agentBlackBox;

    /**
     * 获取blackBox
     */
    private static String getCachedBlackBox() {
        //优先使用callback回调成功的cache
        if (callbackBlackBox != null && !TextUtils.isEmpty(callbackBlackBox.first)) {
            // The callback token is preferred because it is checked first; the agent token is used
            // only when this one is empty.
            BlackBoxStats.logBlackboxAttribution(true, callbackBlackBox.second, SystemClock.elapsedRealtime() - initStartTime);
            return callbackBlackBox.first;
        }
        //其次使用agent成功的cache
        if (agentBlackBox != null && !TextUtils.isEmpty(agentBlackBox.first)) {
            BlackBoxStats.logBlackboxAttribution(true, agentBlackBox.second, SystemClock.elapsedRealtime() - initStartTime);
            return agentBlackBox.first;
        }
        // Empty means neither source has produced a token yet; getBlackBox then falls back to the
        // persisted copy.
        return "";
    }

    public static void setTimeout(long time) {
        //设置请求获取blackBox超时时间
        LogUtils.logi("xmscenesdk_USER_TongDun", "\u8bbe\u7f6e\u5f52\u56e0\u83b7\u53d6blackBox\u8d85\u65f6\u65f6\u95f4 = " + time);
        // The stored value is read back by getBlackBox; 0 makes callers get an answer at once
        // instead of waiting.
        BlackBoxCache.setTongdunBlackboxTimeout(time);
    }

    public static void init(Context context) {
        LogUtils.logi("xmscenesdk_USER_TongDun", "\u540c\u76fe\u521d\u59cb\u5316\u5f00\u59cb...");
        initStartTime = SystemClock.elapsedRealtime();
        TDOption option = new FMAgent.Builder()
                .production(true)//是否为生产环境
                .disableSensor()//是否不采集设备信息
                //Callback方式获取blackBox
                .callback(new FMCallback() {
                    @Override
                    public void onEvent(String blackBoxStr) {
                        LogUtils.logi("xmscenesdk_USER_TongDun", "\u83b7\u53d6blackBox\uff08callback\uff09 = " + blackBoxStr);
                        // Stored even when empty; getCachedBlackBox skips pairs whose token is
                        // empty.
                        callbackBlackBox = new Pair<>(blackBoxStr, 0);
                        dispatchBlackBox(blackBoxStr, 0, initStartTime);
                        //更新缓存
                        if (!TextUtils.isEmpty(blackBoxStr)) {
                            // Only non-empty tokens are persisted, so an empty callback never
                            // overwrites a saved token.
                            BlackBoxCache.setTongdunBlackbox(blackBoxStr);
                        }
                    }
                })
                .build();
        // 在子线程中初始化
        ThreadUtils.runInGlobalWorkThread(() -> initAgent(context, option));
        // Logged right after the worker task is queued, before the agent has finished
        // initializing.
        LogUtils.logi("xmscenesdk_USER_TongDun", "\u540c\u76fe\u521d\u59cb\u5316\u7ed3\u675f...");
    }

    private static void initAgent(Context context, TDOption option) {
        FMAgent.init(context, option);
        // Runs on the worker thread after init, so it may race with the SDK callback;
        // dispatchBlackBox serializes both.
        String blackBoxStr = FMAgent.onEvent(context);
        LogUtils.logi("xmscenesdk_USER_TongDun", "\u83b7\u53d6blackBox\uff08onEvent\uff09 = " + blackBoxStr);
        agentBlackBox = new Pair<>(blackBoxStr, 1);
        dispatchBlackBox(blackBoxStr, 1, initStartTime);
    }

    /**
     * 获取同盾blackBox
     */
    public static synchronized void getBlackBox(BlackBoxCallback callback) {
        LogUtils.logi("xmscenesdk_USER_TongDun", "\u5f52\u56e0\u83b7\u53d6blackBox: " + callback);
        // Cleared on every call, so a new caller can be answered even after an earlier batch was.
        callbackDispatched.set(false);
        if (callback == null) {
            // Earlier callers that still wait keep the flag false, so they are still answered.
            callbackDispatched.set(pendingCallbacks.isEmpty());
            return;
        }
        String blackBox = getCachedBlackBox();
        if (TextUtils.isEmpty(blackBox)) {
            long ctime = BlackBoxCache.getTongdunBlackboxTime();
            // 本地缓存7天内有效
            if (System.currentTimeMillis() - ctime < DateUtils.WEEK_IN_MILLIS) {
                blackBox = BlackBoxCache.getTongdunBlackbox();
                LogUtils.logi("xmscenesdk_USER_TongDun", "\u83b7blackBox\u7f13\u5b58 = " + blackBox);
            } else {
                LogUtils.logi("xmscenesdk_USER_TongDun", "blackBox\u7f13\u5b58\u5931\u6548");
            }
        }
        long timeoutTime = BlackBoxCache.getTongdunBlackboxTimeout();
        LogUtils.logi("xmscenesdk_USER_TongDun", "\u5f52\u56e0\u83b7\u53d6blackBox\u8d85\u65f6\u65f6\u95f4\u4e3a\uff1a" + timeoutTime);
        // The caller waits only when no token is known and the timeout is non-zero; with timeout 0
        // it receives an empty string at once.
        if (TextUtils.isEmpty(blackBox) && timeoutTime != 0) {
            pendingCallbacks.add(callback);
            // Each queued caller schedules its own timeout; the first to fire answers the whole
            // list, and later ones find it empty and return.
            ThreadUtils.runInGlobalWorkThreadDelay(() -> onTimeout(), timeoutTime);
        } else {
            // Answered directly; the flag stays false while others still wait, so they are still
            // served later.
            callbackDispatched.set(pendingCallbacks.isEmpty());
            callback.onBlackBox(blackBox);
            BlackBoxStats.logBlackboxAttribution(false, -1, SystemClock.elapsedRealtime() - initStartTime);
            LogUtils.logi("xmscenesdk_USER_TongDun", "2.\u56de\u8c03blackBox\uff08\u76f4\u63a5\u56de\u8c03\uff09 = " + blackBox);
        }
    }

    private static synchronized void onTimeout() {
        // Skips when a token already released the batch or nothing is queued.
        if (callbackDispatched.get() || pendingCallbacks.size() < 1) {
            return;
        }
        callbackDispatched.set(true);
        // May still be empty; waiting callers then receive an empty string.
        String blackBox = getCachedBlackBox();
        for (BlackBoxCallback callback : pendingCallbacks) {
            callback.onBlackBox(blackBox);
        }
        LogUtils.logi("xmscenesdk_USER_TongDun", "3.\u56de\u8c03blackBox\uff08\u8d85\u65f6\u56de\u8c03\uff09 = " + blackBox + ", " + pendingCallbacks.size());
        pendingCallbacks.clear();
        BlackBoxStats.logBlackboxAttribution(false, -1, SystemClock.elapsedRealtime() - initStartTime);
    }

    /**
     * Called from the SDK callback and the worker thread; being synchronized keeps it ordered with
     * getBlackBox and onTimeout.
     */
    private static synchronized void dispatchBlackBox(String blackBoxStr, int blackBoxType, final long initStartTime) {
        if (!TextUtils.isEmpty(blackBoxStr)) {
            // Only a non-empty token releases waiters; an empty one leaves them for onTimeout.
            if (pendingCallbacks.size() > 0 && !callbackDispatched.get()) {
                callbackDispatched.set(true);
                for (BlackBoxCallback callback : pendingCallbacks) {
                    callback.onBlackBox(blackBoxStr);
                }
                pendingCallbacks.clear();
                BlackBoxStats.logBlackboxAttribution(false, -1, SystemClock.elapsedRealtime() - initStartTime);
                LogUtils.logi("xmscenesdk_USER_TongDun", "1.\u56de\u8c03blackBox\uff08\u5ef6\u65f6\u56de\u8c03\uff09 = " + blackBoxStr + ", blackBoxType=" + blackBoxType);
            }
            // Every non-empty token is uploaded, whether or not anyone was waiting.
            new BlackBoxReporter(AdCore.getContext()).uploadTongdunToken(blackBoxStr, blackBoxType);
        }
        // The request statistic is logged for empty results too.
        BlackBoxStats.logTokenRequest(false, SystemClock.elapsedRealtime() - initStartTime, blackBoxType);
    }

    /**
     * Receives the token, which may be empty when neither the SDK nor the cache had one in time.
     */
    public interface BlackBoxCallback {
        void onBlackBox(String blackBox);
    }
}
