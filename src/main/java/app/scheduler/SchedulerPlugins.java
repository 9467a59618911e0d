package app.scheduler;

import e4.q_2;

import java.util.concurrent.Callable;

public abstract class SchedulerPlugins {
   // Optional hooks; when set, they replace the scheduler that is created or used
   private static volatile k4.e_2 initSchedulerHandler;
   private static volatile k4.e_2 scheduleHandler;

   static Object applyHandler(k4.e_2 hook, Object value) {
      Object object;
      try {
         object = hook.a(value);
      } catch (Throwable throwable) {
         throw i4.b_2.a(throwable);
      }

      return object;
   }

   /**
    * The hook gets the Callable itself, not its result, so the hook decides whether to call it. A
    * null result is rejected.
    */
   static q_2 callWithHandler(k4.e_2 hook, Callable<q_2> callable) {
      q_2 scheduler = (q_2)applyHandler(hook, callable);
      if (scheduler == null) {
         throw new NullPointerException("Scheduler Callable returned null");
      } else {
         return scheduler;
      }
   }

   /**
    * The null check is inside the try, so its exception also goes through i4.b_2.a.
    */
   static q_2 callScheduler(Callable<q_2> callable) {
      try {
         q_2 scheduler = (q_2)callable.call();
         if (scheduler == null) {
            throw new NullPointerException("Scheduler Callable returned null");
         } else {
            return scheduler;
         }
      } catch (Throwable throwable) {
         throw i4.b_2.a(throwable);
      }
   }

   public static q_2 initScheduler(Callable<q_2> callable) {
      if (callable == null) {
         throw new NullPointerException("scheduler == null");
      } else {
         k4.e_2 hook = initSchedulerHandler;
         return hook == null ? callScheduler(callable) : callWithHandler(hook, callable);
      }
   }

   /**
    * With no hook, the argument is returned unchanged. A hook's result is returned as is.
    */
   public static q_2 onSchedule(q_2 scheduler) {
      if (scheduler == null) {
         throw new NullPointerException("scheduler == null");
      } else {
         k4.e_2 hook = scheduleHandler;
         return hook == null ? scheduler : (q_2)applyHandler(hook, scheduler);
      }
   }
}
