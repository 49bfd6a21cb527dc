/*
 * Holds one lazily created, shared ThreadPoolProxy sized from the CPU core count. The proxy
 * creates its ThreadPoolExecutor only on the first execute, with a bounded queue that drops the
 * oldest waiting task when full. Callers get the singleton with getInstance, then the pool with
 * createDefaultPool, then submit or cancel tasks on it.
 */
package com.telmeno.core.base.utils.thread;

import androidx.annotation.NonNull;

import com.telmeno.core.base.utils.device.Machine;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 *
 * 用于在全局创建一个线程池，复用线程
 *
 */

public class WorkThreadManager {
    private static volatile WorkThreadManager instance;
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable r) {
            // Threads are numbered from 1 across every executor built with this shared factory,
            // for example "WorkThreadManager :1".
            return new Thread(r, "WorkThreadManager :" + counter.getAndIncrement());
        }
    };

    private WorkThreadManager() {
    }

    public static WorkThreadManager getInstance() {
        if (instance == null) {
            synchronized (WorkThreadManager.class) {
                if (instance == null) {
                    instance = new WorkThreadManager();
                }
            }
        }
        return instance;
    }

    private volatile ThreadPoolProxy pool;
    private final Byte[] lock = new Byte[0];

    public ThreadPoolProxy createDefaultPool() {
        if (pool == null) {
            synchronized (lock) {
                if (pool == null) {
                    int coreCpuCount = Machine.getNumberOfCPUCores();
                    // With 4 cores this gives 5 core threads and at most 9 threads, and extra idle
                    // threads end after 30 seconds.
                    pool = new ThreadPoolProxy(coreCpuCount + 1, (coreCpuCount) * 2 + 1, 30000);
                }
            }
        }
        return pool;
    }

    /**
     * 自定义的线程池 用于兼顾任务的执行频率和执行效率
     */

    public static class ThreadPoolProxy {
        private int corePoolSize;

        private int maximumPoolSize;

        private long keepAliveTime;
        private volatile ThreadPoolExecutor executor;

        ThreadPoolProxy(int corePoolSize, int maximumPoolSize, long keepAliveTime) {

            this.corePoolSize = corePoolSize;
            this.maximumPoolSize = maximumPoolSize;
            this.keepAliveTime = keepAliveTime;
        }

        public synchronized void cancel(Runnable task) {
            if (task != null && executor != null) {
                if (!executor.isShutdown() && !executor.isTerminated()) {
                    // Only removes tasks still waiting in the queue; a task that is already
                    // running is not stopped.
                    executor.remove(task);
                }
            }
        }

        public synchronized void execute(Runnable task) {
            if (executor == null) {
                // Threads above the core count start only once the 128-slot queue is full; with
                // every thread busy and the queue full, DiscardOldestPolicy drops the oldest
                // queued task to make room for the new one.
                executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime,
                        TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(128),
                        threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());
            }
            executor.execute(task);
        }

    }
}
