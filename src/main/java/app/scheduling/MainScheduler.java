/*
 * Provides the scheduler bound to the main looper. A HandlerScheduler is created in a holder class
 * only when the Callable is called and is passed to SchedulerPlugins.initScheduler. Each
 * getMainScheduler call runs the stored result through SchedulerPlugins.onSchedule.
 */
package app.scheduling;

import android.os.Handler;
import android.os.Looper;

import e4.Scheduler;

import app.scheduler.SchedulerPlugins;

import java.util.concurrent.Callable;

public abstract class MainScheduler {
    private final static Scheduler mainScheduler =
            SchedulerPlugins.initScheduler(new Callable<Scheduler>() {
                @Override
                public Scheduler call() {
                    return SchedulerHolder.instance;
                }
            });

    private abstract static class SchedulerHolder {
        static final Scheduler instance = new HandlerScheduler(new Handler(Looper.getMainLooper()));
    }

    public static Scheduler getMainScheduler() {
        return SchedulerPlugins.onSchedule(mainScheduler);
    }
}
