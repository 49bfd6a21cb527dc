/*
 * Builds RxJava schedulers once and exposes one of them through computation(). Each field except
 * trampoline passes a supplier through the matching RxJavaPlugins init hook. Field and supplier
 * names differ: computationScheduler takes the NewThreadHolder scheduler, ioScheduler the
 * ComputationHolder one, and newThreadScheduler the IoHolder one.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.internal.schedulers.ComputationScheduler;
import io.reactivex.rxjava3.internal.schedulers.IoScheduler;
import io.reactivex.rxjava3.internal.schedulers.NewThreadScheduler;
import io.reactivex.rxjava3.internal.schedulers.SingleScheduler;
import io.reactivex.rxjava3.internal.schedulers.TrampolineScheduler;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class SchedulerHolders {
    @NonNull
    static final Scheduler computationScheduler
            = RxJavaPlugins.initComputationScheduler(new NewThreadSupplier());
    @NonNull
    static final Scheduler ioScheduler
            = RxJavaPlugins.initIoScheduler(new ComputationSupplier());
    @NonNull
    static final Scheduler newThreadScheduler
            = RxJavaPlugins.initNewThreadScheduler(new IoSupplier());
    /**
     * Uses the library's shared instance directly, with no init hook.
     */
    @NonNull
    static final Scheduler trampolineScheduler
            = TrampolineScheduler.instance();
    @NonNull
    static final Scheduler singleScheduler
            = RxJavaPlugins.initSingleScheduler(new SingleSupplier());

    /**
     * Applies any onComputationScheduler hook to ioScheduler, which without an init hook holds the
     * ComputationScheduler.
     */
    @NonNull
    public static Scheduler computation() {
        return RxJavaPlugins.onComputationScheduler(ioScheduler);
    }

    static final class NewThreadSupplier implements Supplier<Scheduler> {
        @Override
        public Scheduler get() {
            return NewThreadHolder.scheduler;
        }
    }

    static final class ComputationSupplier implements Supplier<Scheduler> {
        @Override
        public Scheduler get() {
            return ComputationHolder.scheduler;
        }
    }

    static final class IoSupplier implements Supplier<Scheduler> {
        @Override
        public Scheduler get() {
            return IoHolder.scheduler;
        }
    }

    static final class SingleSupplier implements Supplier<Scheduler> {
        @Override
        public Scheduler get() {
            return SingleHolder.scheduler;
        }
    }

    /**
     * A holder's scheduler is created only when its supplier first reads it.
     */
    static final class ComputationHolder {
        static final Scheduler scheduler
                = new ComputationScheduler();
    }

    static final class NewThreadHolder {
        static final Scheduler scheduler
                = new NewThreadScheduler();
    }

    static final class SingleHolder {
        static final Scheduler scheduler
                = new SingleScheduler();
    }

    static final class IoHolder {
        static final Scheduler scheduler
                = new IoScheduler();
    }
}
