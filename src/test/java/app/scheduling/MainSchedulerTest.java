/*
 * Checks that MainScheduler runs scheduled work on the main looper's thread, and that work
 * disposed before the looper runs never executes.
 */
package app.scheduling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.app.inlandworldlogistics.app.inlandworldlogistics.AppTestRunner;
import e4.Scheduler;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class MainSchedulerTest {
  @Test
  public void runsWorkOnTheMainThreadUnlessDisposedFirst() {
    final List<String> ran = new ArrayList<>();
    // A one-slot array lets the lambda record its thread, since a lambda cannot assign a local
    // variable.
    final Thread[] thread = new Thread[1];
    Scheduler main = MainScheduler.getMainScheduler();
    main.scheduleDirect(() -> { ran.add("kept"); thread[0] = Thread.currentThread(); });
    Disposable dropped = main.scheduleDirect(() -> ran.add("dropped"));
    // Disposal happens before the looper is idled, so the task is still queued and must be
    // dropped.
    dropped.dispose();
    // Robolectric holds main-looper tasks until idle() runs them here.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("kept"), ran);
    assertSame(Looper.getMainLooper().getThread(), thread[0]);
  }
}
