/*
 * Moves work onto the main thread or onto background threads. Main-thread work goes through a
 * lazily created Handler on the main looper; immediate background work goes to the
 * CommonCachedExecutors pool, while delayed background work is posted to a lazily started
 * HandlerThread. The remove methods only cancel runnables still waiting in those Handlers and do
 * nothing before the matching Handler exists.
 */
package com.telmeno.core.base.utils.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * @Description: 用于切换线程的工具类。
 */

public class ThreadUtils {
    private static Handler uiHandler;

    private static synchronized void initUiHandler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
    }


    /**
     * Started only by runInGlobalWorkThreadDelay; runInGlobalWorkThread never uses it, so
     * removeFromGlobalWorkThread can cancel only delayed tasks.
     */
    private static HandlerThread workThread;
    private static Handler workHandler;

    private static void initWorkThread() {
        if (workHandler == null) {
            // Double-checked so that concurrent first calls start only one HandlerThread.
            synchronized (ThreadUtils.class) {
                if (workHandler == null) {
                    workThread = new HandlerThread("com.fafa.sceneadsdk.thread.ThreadUtils");
                    workThread.start();
                    workHandler = new Handler(workThread.getLooper());
                }
            }
        }
    }

    public static void removeFromGlobalWorkThread(Runnable runnable) {
        if (runnable != null && workHandler != null) {
            workHandler.removeCallbacks(runnable);
        }
    }

    public static void removeFromUiThread(Runnable runnable) {
        if (runnable != null && uiHandler != null) {
            uiHandler.removeCallbacks(runnable);
        }
    }

    public static void runInGlobalWorkThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        CommonCachedExecutors.getInstance().execute(runnable);
    }

    public static void runInGlobalWorkThreadDelay(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        initWorkThread();
        workHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Always posts, even from the main thread, so the runnable runs after the current main-thread
     * message finishes.
     */
    public static void runInUIThread(Runnable runnable) {
        runInUIThread(runnable, true);
    }

    public static void runInUIThreadDelayed(Runnable runnable, long timeMils) {
        if (runnable == null) {
            return;
        }
        initUiHandler();
        uiHandler.postDelayed(runnable, timeMils);
    }

    public static void runInUIThread(Runnable runnable, boolean isPost) {
        if (runnable == null) {
            return;
        }
        if (uiHandler == null) {
            synchronized (ThreadUtils.class) {
                if (uiHandler == null) {
                    uiHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        // Runs inline only when already on the main thread and the caller passed isPost false;
        // every other case queues it on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper() && !isPost) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }
}
