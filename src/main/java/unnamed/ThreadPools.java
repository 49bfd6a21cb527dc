package unnamed;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread pools factory. Threads get names built from the given name.
 */
public class ThreadPools {

    /**
     * A pool with at most {@code threadCount} threads backed by an unbounded queue.
     * Idle threads, core ones included, live 15 sec.
     */
    public static ThreadPoolExecutor newFixedThreadPool(int threadCount, String name) {
        return newThreadPool(threadCount, new LinkedBlockingQueue<Runnable>(), name);
    }

    /**
     * Core and maximum sizes are both threadCount, so the pool never grows past it. With an
     * unbounded queue, extra tasks wait instead of being rejected.
     */
    public static ThreadPoolExecutor newThreadPool(int threadCount, LinkedBlockingQueue<Runnable> queue, String name) {
        ThreadPoolExecutor threadPool = new ThreadPoolExecutor(threadCount, threadCount,
                15L, TimeUnit.SECONDS,
                queue, new NamedThreadFactory(name));
        // Even core threads exit after 15 idle seconds, so an idle pool shrinks to zero threads
        // and starts new ones on the next task.
        threadPool.allowCoreThreadTimeOut(true);
        return threadPool;
    }

    /**
     * A cached thread pool. Used to execute short-lived asynchronous tasks.
     */
    public static ThreadPoolExecutor newCachedThreadPool(String name) {
        // similar to newCachedThreadPool
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                15L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), new NamedThreadFactory(name));
    }

    /**
     * Threads are named as the formatted prefix plus a per-factory counter starting at 1, so
     * prefix1, prefix2 and so on.
     */
    static class NamedThreadFactory implements ThreadFactory {

        private final static AtomicInteger POOL_NUMBER = new AtomicInteger(1);
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final String namePrefix;

        NamedThreadFactory(String namePrefix) {
            // The group is captured once, from the thread that constructs the factory.
            group = Thread.currentThread().getThreadGroup();
            this.namePrefix = ThreadNameUtils.formatName(namePrefix);
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 leaves the choice to the VM.
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            // New threads inherit daemon status and priority from the creating thread. Both are
            // reset so pool threads keep the JVM alive and run at normal priority.
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }

}
