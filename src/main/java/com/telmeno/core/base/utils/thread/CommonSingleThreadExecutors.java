/*
 * Provides a shared single-thread executor, so tasks sent through runInThread or the shared
 * instance run one at a time in submission order. The holder class creates the shared instance on
 * the first getInstance call; the constructor is public, so code calling it directly gets a
 * separate executor with its own thread.
 */
package com.telmeno.core.base.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @Description: 全局单线程池
 */

public class CommonSingleThreadExecutors {
    private final ExecutorService executor;
    private static class InnerCommonExecutors {
        private static final CommonSingleThreadExecutors instance = new CommonSingleThreadExecutors();
    }
    public static CommonSingleThreadExecutors getInstance() {
        return InnerCommonExecutors.instance;
    }
    public CommonSingleThreadExecutors() {
        executor = Executors.newSingleThreadExecutor();
    }

    public static void runInThread(Runnable r) {
        CommonSingleThreadExecutors.getInstance().execute(r);
    }

    public void execute(Runnable r) {
        executor.execute(r);
    }
}
