/*
 * Singleton that keeps one AlarmScheduler per tag. Each scheduler gets its own broadcast action,
 * built from the package name and the tag, so every tag has a separate receiver and its own
 * alarms.
 */
package com.telmeno.core;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class AlarmSchedulerProvider {

    private Context context;

    private static AlarmSchedulerProvider instance;
    private HashMap<String, AlarmScheduler> schedulers = new HashMap<>();

    private AlarmSchedulerProvider(Context context) {
        Context ctx = context.getApplicationContext();
        // Keeps the application context when there is one, so the long-lived singleton does not
        // hold the caller's context.
        this.context = ctx != null ? ctx : context;
    }

    public static AlarmSchedulerProvider getInstance(Context context) {
        // Only the first call's context is used; contexts passed later are ignored.
        if (instance == null) instance = new AlarmSchedulerProvider(context);

        return instance;
    }

    // 返回一个定时器
    public AlarmScheduler getScheduler(String tag) {
        // 无效标签的情况下，返回的定时器为空
        if (TextUtils.isEmpty(tag)) {
            return null;
        }

        // 加锁
        synchronized (schedulers) {
            // The lock lets concurrent calls with the same tag share one scheduler, so its
            // receiver is registered only once.
            AlarmScheduler scheduler = schedulers.get(tag);
            if (scheduler == null) {
                // 根据包名+tag的唯一标识来完成
                scheduler = new AlarmScheduler(context, context.getPackageName() + ".common.action.alarm." + tag);
                schedulers.put(tag, scheduler);
            }
            return scheduler;
        }
    }
}
