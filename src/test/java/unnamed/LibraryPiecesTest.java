/*
 * Exercises library glue: an EventBus index built from EventSubscriberInfo entries, the schedulers
 * kept by SchedulerHolders, and a queue that implements the fusion and disposal interfaces. Index
 * entries are chained child to parent and adapted into EventBus's SubscriberInfo, so a bus with no
 * @Subscribe annotations can still deliver to both a subclass and its base class. The scheduler
 * test sets an RxJavaPlugins hook and resets it in a finally block, because those hooks are
 * global.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.priledex.dddcm.AppTestRunner;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.internal.schedulers.ComputationScheduler;
import io.reactivex.rxjava3.internal.schedulers.SingleScheduler;
import io.reactivex.rxjava3.internal.schedulers.TrampolineScheduler;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.SubscriberMethod;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/** EventBus index entries, the extra RxJava schedulers and the fusable queue contracts. */
@RunWith(AppTestRunner.class)
public class LibraryPiecesTest {
    /** No @Subscribe annotations: EventBus can reach these methods only through the index. */
    public static class Base {
        /**
         * Records every delivered event in arrival order, so the test can check both which events
         * arrived and their order.
         */
        final List<Object> got = new ArrayList<>();
        public void onNumber(Integer n) { got.add(n); }
    }

    public static class Listener extends Base {
        public void onText(String s) { got.add(s); }
    }

    /**
     * Builds an index entry with a single subscriber method, looked up by name and event type:
     * POSTING thread mode, priority 0, not sticky. The parent entry is returned as the super info,
     * which links a class's entry to its base class's entry.
     */
    static EventSubscriberInfo entry(final Class<?> type, final EventSubscriberInfo parent, String method,
            Class<?> event) throws Exception {
        final SubscriberMethod[] methods = {new SubscriberMethod(type.getMethod(method, event), event,
                ThreadMode.POSTING, 0, false)};
        return new EventSubscriberInfo() {
            public Class<?> getSubscriberClass() { return type; }
            public SubscriberMethod[] getSubscriberMethods() { return methods; }
            public EventSubscriberInfo getSuperSubscriberInfo() { return parent; }
        };
    }

    /** Hands an entry to EventBus, which takes only its own index type. */
    static SubscriberInfo adapt(final EventSubscriberInfo info) {
        // Wraps the entry and its parents recursively, so a null parent ends the EventBus chain at
        // the same point.
        return info == null ? null : new SubscriberInfo() {
            public Class<?> getSubscriberClass() { return info.getSubscriberClass(); }
            public SubscriberMethod[] getSubscriberMethods() { return info.getSubscriberMethods(); }
            public SubscriberInfo getSuperSubscriberInfo() { return adapt(info.getSuperSubscriberInfo()); }
            // Reflective superclass scanning is turned off, so Base's method can be found only
            // through the parent chain.
            public boolean shouldCheckSuperclass() { return false; }
        };
    }

    @Test
    public void subscriberInfoListsTheMethodsEventBusCalls() throws Exception {
        final EventSubscriberInfo info = entry(Listener.class, entry(Base.class, null, "onNumber", Integer.class),
                "onText", String.class);
        // The index answers only for Listener; Base's onNumber is reached through the super entry
        // chained in by entry.
        EventBus bus = EventBus.builder().addIndex(c -> c == info.getSubscriberClass() ? adapt(info) : null).build();
        Listener listener = new Listener();
        bus.register(listener);
        bus.post("hi");
        bus.post(7);
        // No entry takes Double, so 1.5 is posted to no one and is not recorded.
        bus.post(1.5);
        assertEquals(java.util.Arrays.<Object>asList("hi", 7), listener.got);
    }

    @Test
    public void computationSchedulerIsHeldOnceAndHooked() {
        // The holder creates its own ComputationScheduler, returns the same one on each call, and
        // is not the scheduler Schedulers.computation() hands out.
        Scheduler computation = SchedulerHolders.computation();
        assertTrue(computation instanceof ComputationScheduler);
        assertSame(computation, SchedulerHolders.computation());
        assertNotSame(Schedulers.computation(), computation);
        assertTrue(SchedulerHolders.singleScheduler instanceof SingleScheduler);
        assertSame(TrampolineScheduler.instance(), SchedulerHolders.trampolineScheduler);
        // Work subscribed on the held scheduler runs on a thread named like RxJava's computation
        // pool.
        String thread = Single.fromCallable(() -> Thread.currentThread().getName())
                .subscribeOn(computation).blockingGet();
        assertTrue(thread, thread.startsWith("RxComputationThreadPool"));
        try {
            // With a computation handler set, computation() returns what the hook gives, so the
            // held scheduler goes through RxJavaPlugins. The finally block resets the hook so
            // other tests see the default.
            RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
            assertSame(Schedulers.trampoline(), SchedulerHolders.computation());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    /** A fusable queue that can be disposed, as an operator would implement DisposableFusionRequester. */
    static class Holder extends ArrayDeque<String> implements DisposableFusionRequester<String>, PollableQueue<String> {
        boolean disposed;

        /**
         * Returns true only when both elements are accepted; the second is not offered if the
         * first is refused.
         */
        public boolean offer(String a, String b) { return offer(a) && offer(b); }
        /**
         * Only the lowest mode bit is granted: asking for 3 gives 1.
         */
        public int requestFusion(int mode) { return mode & 1; }
        /**
         * Disposing clears the queue, so a later poll returns null.
         */
        public void dispose() { disposed = true; clear(); }
        public boolean isDisposed() { return disposed; }
    }

    @Test
    public void fusableQueueIsPolledAndDisposedByItsOwner() {
        Holder holder = new Holder();
        assertTrue(holder.offer("a", "b"));
        assertEquals("a", holder.poll());
        assertEquals(1, holder.requestFusion(3));
        CompositeDisposable owner = new CompositeDisposable();
        // Adding the queue to a CompositeDisposable makes the composite its owner, so disposing
        // the composite disposes the queue too.
        owner.add(holder);
        owner.dispose();
        assertTrue(holder.isDisposed());
        assertNull(holder.poll());
    }
}
