/*
 * Lazily created singleton that holds at most one pending target, a string paired with a
 * BaseWebInterface subclass, and one PendingCallback. Each take method returns the stored value
 * and clears it, so a value is handed out once and a second take returns null.
 */
package com.telmeno.core;

import android.util.Pair;

import com.telmeno.core.base.common.BaseWebInterface;

/**
 * 暂存待处理的目标与回调
 */
public class PendingTargetHolder {

    /**
     * volatile, so the double-checked getInstance sees a fully built instance.
     */
    private static volatile PendingTargetHolder instance;

    private Pair<String, Class<? extends BaseWebInterface>> pendingTarget;
    private PendingCallback pendingCallback;

    public static PendingTargetHolder getInstance() {
        if (instance == null) {
            synchronized (PendingTargetHolder.class) {
                if (instance == null) {
                    instance = new PendingTargetHolder();
                }
            }
        }
        return instance;
    }

    /**
     * 取出并清空待处理的 target
     */
    public Pair<String, Class<? extends BaseWebInterface>> takePendingTarget() {
        Pair<String, Class<? extends BaseWebInterface>> target = pendingTarget;
        pendingTarget = null;
        return target;
    }

    /**
     * 取出并清空待处理的 callback
     */
    public PendingCallback takePendingCallback() {
        PendingCallback cb = pendingCallback;
        pendingCallback = null;
        return cb;
    }
}
