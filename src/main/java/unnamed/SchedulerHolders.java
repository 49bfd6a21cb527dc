package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Scheduler;

/**
 * computation() returns the hook-applied ioScheduler, which is built from ComputationSupplier and
 * so from ComputationHolder.scheduler.
 */
public final class SchedulerHolders {
    @NonNull
    static final Scheduler computationScheduler
            = SchedulerHooks.initComputationScheduler(new NewThreadSupplier());
    @NonNull
    static final Scheduler ioScheduler
            = SchedulerHooks.initIoScheduler(new ComputationSupplier());
    @NonNull
    static final Scheduler newThreadScheduler
            = SchedulerHooks.initNewThreadScheduler(new IoSupplier());
    @NonNull
    static final Scheduler trampolineScheduler
            = io.reactivex.rxjava3.internal.schedulers.i.g();
    @NonNull
    static final Scheduler singleScheduler
            = SchedulerHooks.initSingleScheduler(new SingleSupplier());

    @NonNull
    public static Scheduler computation() {
        return SchedulerHooks.onComputationScheduler(ioScheduler);
    }

    static final class NewThreadSupplier implements ValueSupplier<Scheduler> {
        @Override
        public Scheduler get() {
            return NewThreadHolder.scheduler;
        }
    }

    static final class ComputationSupplier implements ValueSupplier<Scheduler> {
        @Override
        public Scheduler get() {
            return ComputationHolder.scheduler;
        }
    }

    static final class IoSupplier implements ValueSupplier<Scheduler> {
        @Override
        public Scheduler get() {
            return IoHolder.scheduler;
        }
    }

    static final class SingleSupplier implements ValueSupplier<Scheduler> {
        @Override
        public Scheduler get() {
            return SingleHolder.scheduler;
        }
    }

    /**
     * Each holder class is initialized, and its scheduler constructed, only when its field is
     * first read through the matching supplier's get().
     */
    static final class ComputationHolder {
        static final Scheduler scheduler
                = new io.reactivex.rxjava3.internal.schedulers.a();
    }

    static final class NewThreadHolder {
        static final Scheduler scheduler
                = new io.reactivex.rxjava3.internal.schedulers.h();
    }

    static final class SingleHolder {
        static final Scheduler scheduler
                = new io.reactivex.rxjava3.internal.schedulers.d();
    }

    static final class IoHolder {
        static final Scheduler scheduler
                = new io.reactivex.rxjava3.internal.schedulers.c();
    }
}
