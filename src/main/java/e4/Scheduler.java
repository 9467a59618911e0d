/*
 * Base for schedulers that run work through Workers made by subclasses. schedule creates a new
 * Worker for each call, passes the task through RxJavaPlugins.onSchedule, and wraps it in a
 * ScheduledRunnable. After the task runs, the wrapper disposes that Worker, and the wrapper is
 * returned so callers can cancel. DRIFT_TOLERANCE_NANOS is read once when the class loads.
 */
package e4;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import io.reactivex.internal.schedulers.NewThreadWorker;
import io.reactivex.plugins.RxJavaPlugins;

public abstract class Scheduler {
    static final long DRIFT_TOLERANCE_NANOS;

    public abstract Worker createWorker();
    static {
        // Reads the system property in minutes and falls back to 15 when it is missing. 15 minutes
        // becomes 900,000,000,000 nanoseconds.
        DRIFT_TOLERANCE_NANOS =
                TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15));
    }

    public Disposable scheduleDirect(Runnable run) {
        return schedule(run, 0L, TimeUnit.NANOSECONDS);
    }

    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {

        // A new Worker per call means disposing the returned handle cancels only this task.
        final Worker w = createWorker();

        final Runnable decoratedRun = RxJavaPlugins.onSchedule(run);

        ScheduledRunnable sr = new ScheduledRunnable( decoratedRun, w);

        w.schedule(sr, delay, unit);

        return sr;
    }

    public abstract static class Worker implements Disposable {

        public Disposable schedule(Runnable run) {
            return schedule(run, 0L, TimeUnit.NANOSECONDS);
        }

        public abstract Disposable schedule(Runnable run, long delay, TimeUnit unit);

        /**
         * Uses the wall clock, not a monotonic clock. Converting to coarser units truncates: 1,999
         * ms becomes 1 second.
         */
        public long now(TimeUnit unit) {
            return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }
    }

    static final class ScheduledRunnable  implements Disposable, Runnable {
        final Runnable delegate;

        final Worker worker;

        /**
         * Set only while run() executes on this thread. This lets dispose() tell a call made from
         * inside the task apart from an outside cancel.
         */
        Thread runner;

        ScheduledRunnable( Runnable delegate, Worker worker) {
            this.delegate = delegate;
            this.worker = worker;
        }

        @Override
        public void run() {
            runner = Thread.currentThread();
            try {
                delegate.run();
            } finally {
                dispose();
                runner = null;
            }
        }

        @Override
        public void dispose() {
            // When dispose is reached from inside run on the same thread and the worker is a
            // NewThreadWorker, shutdown() is called in place of dispose().
            if (runner == Thread.currentThread() && (Object) worker instanceof NewThreadWorker) {
                ((NewThreadWorker) (Object) worker).shutdown();
            } else {
                worker.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            // Reports the worker's state, so it turns true once run() finishes or after an outside
            // dispose.
            return worker.isDisposed();
        }
    }
}
