/*
 * Provides one process-wide cached thread pool, created lazily through a holder class the first
 * time getInstance runs. Tasks never wait in a queue: an idle thread is reused or a new one is
 * started, with no upper bound on thread count.
 */
package com.telmeno.core.base.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @Description: 全局无上限线程池
 */

public class CommonCachedExecutors {
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private static class InnerCommonExecutors {
        private static final CommonCachedExecutors instance = new CommonCachedExecutors();
    }
    public static CommonCachedExecutors getInstance() {
        return InnerCommonExecutors.instance;
    }
    private CommonCachedExecutors() {}

    public static void runInThread(Runnable r) {
        CommonCachedExecutors.getInstance().execute(r);
    }

    public void execute(Runnable r) {
        executor.execute(r);
    }
}
