package com.app.inlandworldlogistics.app.inlandworldlogistics;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.function.BooleanSupplier;

/** Lets the app's background work (requests to the stub on AsyncTask / thread pools) finish in tests. */
public final class Flow {
  private Flow() {}

  /** FileProvider keeps the first test's storage root in a static cache; each Robolectric test has a new one. */
  public static void freshFileProviderRoots() {
    try {
      java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
      roots.setAccessible(true);
      ((java.util.Map<?, ?>) roots.get(null)).clear();
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  /** Runs the main looper until the condition holds; fails after 20 s. */
  public static void until(String what, BooleanSupplier condition) {
    long deadline = System.currentTimeMillis() + 20_000;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) return;
      if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting for " + what);
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }
}
