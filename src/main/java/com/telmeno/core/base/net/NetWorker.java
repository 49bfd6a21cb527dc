/*
 * Holds two lazily created Volley queues and the thread pool that backs a serial executor.
 * getRequestQueue returns the default queue, which uses Volley's standard delivery on the main
 * thread. getAsyncRequestQueue returns a queue whose responses are delivered through
 * SERIAL_EXECUTOR, which runs them one after another on the pool. Both getters are synchronized,
 * so each queue is created once, from the context of the first call.
 */
package com.telmeno.core.base.net;

import android.content.Context;

import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;

import java.io.File;
import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

public class NetWorker {
    /**
     * Example: with 4 processors, the core size is 5 and the maximum is 9.
     */
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    private static final int corePoolSize = cpuCount + 1;
    private static final int maximumPoolSize = cpuCount * 2 + 1;
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "NetWorker #" + threadCounter.getAndIncrement());
        }
    };
    /**
     * A ThreadPoolExecutor adds threads above the core size only once this 128-slot queue is full.
     */
    private static final BlockingQueue<Runnable> poolWorkQueue = new LinkedBlockingQueue<>(128);      //  创建一个128个大小的任务队列

    private static RequestQueue defaultQueue;
    private static RequestQueue respondQueue;

    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    /**
     * Each wrapped task calls scheduleNext in a finally block, so an exception still moves on to
     * the next task. active is null only when the executor is idle, which is why execute starts
     * the chain only in that case. The pool is used only here, so it never holds more than one of
     * these tasks at a time.
     */
    private static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
        Runnable active;

        public synchronized void execute(final Runnable command) {
            tasks.offer(new Runnable() {
                public void run() {
                    try {
                        command.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            if (active == null) {
                scheduleNext();
            }
        }

        protected synchronized void scheduleNext() {
            if ((active = tasks.poll()) != null) {
                threadPoolExecutor.execute(active);
            }
        }
    }

    /**
     * Threads above the core size stop after being idle for 1 second.
     */
    private static final Executor threadPoolExecutor = new ThreadPoolExecutor(
            corePoolSize,
            maximumPoolSize,
            1L,
            TimeUnit.SECONDS,
            poolWorkQueue,
            threadFactory
    );

    private NetWorker() {
    }

    private static RequestQueue createQueue(Context context) {
        BasicNetwork network = new BasicNetwork(new HurlStack());

        // create a disk based cache
        File cacheDir = new File(context.getCacheDir(), "volley");
        DiskBasedCache cache = new DiskBasedCache(cacheDir);

        // The network thread count is always between 4 and 6. For example, with 4 processors the
        // maximum pool size is 9, giving 6; with 1 processor it is 3, raised to 4. The queue is
        // started before it is returned, so callers can add requests right away.
        RequestQueue queue = new RequestQueue(cache, network, Math.min(6, Math.max(maximumPoolSize, 4)));
        queue.start();
        return queue;
    }

    //创建一个新的异步请求队列
    public static RequestQueue newAsyncRequestQueue(Context context, int netPoolSize){
        // Uses its own cache directory so it does not share a DiskBasedCache directory with the
        // default queue.
        File cacheDir = new File(context.getCacheDir(), "volley_asyn");
        BaseHttpStack httpStack = new HurlStack();
        BasicNetwork network = new BasicNetwork(httpStack);
        DiskBasedCache cache = new DiskBasedCache(cacheDir);
        RequestQueue asynQueue = new RequestQueue(cache,network,netPoolSize,new ExecutorDelivery(SERIAL_EXECUTOR));
        asynQueue.start();
        return asynQueue;
    }

    /**
     * Read only when the async queue is first created; changing it later has no effect on the
     * existing queue.
     */
    private static int asynPoolSize = 3;
    //获取异步请求队列(单例)
    public static synchronized RequestQueue getAsyncRequestQueue(Context context) {
        if (respondQueue == null) {
            respondQueue = newAsyncRequestQueue(context, asynPoolSize);
        }
        return respondQueue;
    }

    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (defaultQueue == null) {
            defaultQueue = createQueue(context);
        }
        return defaultQueue;
    }
}
