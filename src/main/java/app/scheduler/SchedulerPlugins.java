/*
 * Holds optional hooks that can replace a Scheduler when one is created and when one is used.
 * initScheduler runs the Callable directly unless initSchedulerHandler is set; in that case the
 * hook receives the Callable itself and must return the Scheduler. onSchedule passes the scheduler
 * through scheduleHandler when one is set. Errors from hooks and callables are rethrown through
 * RxJava's Exceptions.propagate, which wraps checked exceptions in a RuntimeException.
 */
package app.scheduler;

import e4.Scheduler;

import java.util.concurrent.Callable;

public abstract class SchedulerPlugins {
   // Optional hooks; when set, they replace the scheduler that is created or used
   private static volatile io.reactivex.functions.Function initSchedulerHandler;
   /**
    * Both fields are volatile, and each caller reads a field once into a local. A hook changed by
    * another thread therefore cannot differ between the null check and the call.
    */
   private static volatile io.reactivex.functions.Function scheduleHandler;

   static Object applyHandler(io.reactivex.functions.Function hook, Object value) {
      Object object;
      try {
         object = hook.apply(value);
      } catch (Throwable throwable) {
         throw io.reactivex.exceptions.Exceptions.propagate(throwable);
      }

      return object;
   }

   static Scheduler callWithHandler(io.reactivex.functions.Function hook, Callable<Scheduler> callable) {
      // The hook gets the Callable, not a Scheduler, and its result is cast. A null result throws
      // a NullPointerException here, outside propagate.
      Scheduler scheduler = (Scheduler)applyHandler(hook, callable);
      if (scheduler == null) {
         throw new NullPointerException("Scheduler Callable returned null");
      } else {
         return scheduler;
      }
   }

   /**
    * The null check is inside the try, so its exception also goes through Exceptions.propagate.
    */
   static Scheduler callScheduler(Callable<Scheduler> callable) {
      try {
         Scheduler scheduler = (Scheduler)callable.call();
         if (scheduler == null) {
            throw new NullPointerException("Scheduler Callable returned null");
         } else {
            return scheduler;
         }
      } catch (Throwable throwable) {
         throw io.reactivex.exceptions.Exceptions.propagate(throwable);
      }
   }

   public static Scheduler initScheduler(Callable<Scheduler> callable) {
      if (callable == null) {
         throw new NullPointerException("scheduler == null");
      } else {
         io.reactivex.functions.Function hook = initSchedulerHandler;
         return hook == null ? callScheduler(callable) : callWithHandler(hook, callable);
      }
   }

   public static Scheduler onSchedule(Scheduler scheduler) {
      if (scheduler == null) {
         throw new NullPointerException("scheduler == null");
      } else {
         io.reactivex.functions.Function hook = scheduleHandler;
         // With no hook set, the same scheduler comes back. Otherwise the hook's result is
         // returned as it is, without a null check.
         return hook == null ? scheduler : (Scheduler)applyHandler(hook, scheduler);
      }
   }
}
