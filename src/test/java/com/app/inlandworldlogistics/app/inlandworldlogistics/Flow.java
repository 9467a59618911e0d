package com.app.inlandworldlogistics.app.inlandworldlogistics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Lets the app's background work (requests to the stub on AsyncTask / thread pools) finish in tests. */
public final class Flow {
  private Flow() {}

  /** Builds (created, started, resumed) the activity that the app asked to start last. */
  @SuppressWarnings("unchecked")
  public static <T extends Activity> T started() {
    return (T) next().setup().get();
  }

  /** The controller of the activity that the app asked to start last, with its intent. */
  private static ActivityController<? extends Activity> next() {
    shadowOf(Looper.getMainLooper()).idle();
    Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    if (next == null) throw new AssertionError("no screen started");
    try {
      return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  /** Types the text over the field's text as a keyboard does, through its input connection: a field a user can't type into fails. */
  public static void type(TextView field, String text) {
    String name = field.getResources().getResourceEntryName(field.getId());
    if (!field.isShown() || !field.isEnabled() || !field.isFocusable()) throw new AssertionError(name + " can't be reached");
    field.requestFocus();
    InputConnection keyboard = field.onCreateInputConnection(new EditorInfo());
    if (keyboard == null) throw new AssertionError(name + " takes no typing");
    keyboard.setSelection(0, field.length());
    keyboard.commitText(text, 1);
  }

  /** Types the text over the text of the screen's field with that id. */
  public static void type(Activity screen, int id, String text) {
    type((TextView) screen.findViewById(id), text);
  }

  /** Types the item and taps it in the field's drop-down of suggestions. */
  public static void choose(AutoCompleteTextView field, String item) {
    type(field, item);
    until(item + " offered", () -> position(field, item) >= 0);
    field.showDropDown(); // what the filter does on a focused window
    shadowOf(Looper.getMainLooper()).idle(); // the drop-down lays out its rows
    field.onCommitCompletion(new CompletionInfo(0, position(field, item), item)); // the item tapped
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static int position(AutoCompleteTextView field, String item) {
    for (int i = 0; field.getAdapter() != null && i < field.getAdapter().getCount(); i++) {
      if (field.getAdapter().getItem(i).toString().equals(item)) return i;
    }
    return -1;
  }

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

  /** Runs the main looper until no AsyncTask has been running or waiting for a while (20 s at most). */
  public static void settle() {
    ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
    long deadline = System.currentTimeMillis() + 20_000;
    for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < deadline; ) {
      shadowOf(Looper.getMainLooper()).idle();
      quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /**
   * Taps the view, opens the screen that the tap asks for and leaves it (destroyed) while its requests still wait
   * (the app's AsyncTasks queue behind one held task), then lets them finish. Gives the number of the screen's
   * progress dialogs that were still showing once it was gone.
   */
  public static int leaveWhileLoading(View tap) {
    CountDownLatch gate = new CountDownLatch(1);
    AsyncTask.SERIAL_EXECUTOR.execute(() -> {
      try {
        gate.await();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    });
    int left = 0;
    try {
      int before = ShadowDialog.getShownDialogs().size();
      shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
      tap.performClick();
      next().setup().pause().stop().destroy();
      List<Dialog> shown = ShadowDialog.getShownDialogs();
      for (Dialog d : shown.subList(before, shown.size())) left += d instanceof ProgressDialog && d.isShowing() ? 1 : 0;
    } finally {
      gate.countDown();
    }
    settle();
    return left;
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
