/*
 * Runs the app from the launcher activity named in the manifest, follows each screen it opens,
 * then prints the landed screen's visible text and saves a PNG of its window. land starts the stub
 * server first, finds the launcher with a regular expression over the manifest, builds it, and
 * then repeatedly idles the main looper and builds whichever activity the current one started.
 * start takes the screen land returns, walks its view tree with print, and draws the decor view
 * into a bitmap. Drawing real pixels depends on the NATIVE graphics mode set on the class.
 */
package com.app.inlandworldlogistics.app.inlandworldlogistics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: runs the app under Robolectric from the manifest's launcher activity,
 * with the web service stand-in of stubs/ running, lets the splash run, and reports the screen it lands on (its text, and target/screenshots/start.png).
 * Its name keeps it out of the test run; start it with -Dtest=StartApp.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
  @Test
  public void start() throws Exception {
    // land must run before anything else here, since it also starts the stub server the screens
    // load their data from.
    Activity screen = land();
    System.out.println("START landed on " + screen.getClass().getName() + ":");
    print(screen.getWindow().getDecorView(), "  ");
    View decor = screen.getWindow().getDecorView();
    // The bitmap takes the decor view's laid-out size, which follows the configured qualifiers
    // (360x640 dp at xhdpi).
    Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bmp));
    File out = new File("target/screenshots/start.png");
    // mkdirs creates target/screenshots on the first run; if it cannot, the FileOutputStream below
    // throws instead.
    out.getParentFile().mkdirs();
    // PNG is lossless, so the quality argument of 100 has no effect on the output.
    try (FileOutputStream os = new FileOutputStream(out)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, os); }
    System.out.println("START screenshot " + out.getAbsolutePath());
  }

  /** Starts the launcher activity, lets its timers run, and follows each activity it starts. */
  static Activity land() throws Exception {
    StubServer.start();
    String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")));
    // The pattern matches only when android:name is the activity's first attribute and the MAIN
    // action is the first element of its first intent-filter; the first such activity in the file
    // wins.
    Matcher m = Pattern.compile("<activity android:name=\"([^\"]+)\"[^>]*>\\s*<intent-filter>\\s*"
        + "<action android:name=\"android.intent.action.MAIN\"").matcher(manifest);
    if (!m.find()) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
    Class<? extends Activity> launcher;
    try {
      // The captured name must be fully qualified; a relative name such as one starting with a dot
      // would not load through Class.forName.
      launcher = Class.forName(m.group(1)).asSubclass(Activity.class);
    } catch (ClassNotFoundException e) {
      throw new AssertionError("the launcher " + m.group(1)
          + " is not built yet (it stands in the pom's exclude list, see README)");
    }
    Activity current = Robolectric.buildActivity(launcher).setup().get();
    // At most five hops are followed; each idles 6 s of the paused clock so a splash timer of a
    // few seconds fires before the check for a started activity.
    for (int step = 0; step < 5; step++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
      Intent next = shadowOf(current).getNextStartedActivity();
      // No started activity means the current screen is where the app settles.
      if (next == null) break;
      // The started intent must name an explicit component, otherwise getComponent returns null
      // here.
      Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
      current = Robolectric.buildActivity(c, next).setup().get();
    }
    // A final idle runs whatever the last screen's setup posted, so its text is filled before it
    // is printed.
    shadowOf(Looper.getMainLooper()).idle();
    return current;
  }

  private static void print(View v, String indent) {
    // A view that is not VISIBLE is skipped along with its whole subtree.
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView && ((TextView) v).getText().length() + String.valueOf(((TextView) v).getHint()).length() > 0) {
      TextView t = (TextView) v;
      // The hint is appended only when it is set, so a plain label prints as its class name and
      // quoted text.
      System.out.println(indent + v.getClass().getSimpleName() + " \"" + t.getText() + "\""
          + (t.getHint() != null ? " hint \"" + t.getHint() + "\"" : ""));
    }
    if (v instanceof ViewGroup) {
      // Children are visited in order with the same indent, so the output is a flat list in
      // drawing order rather than a nested tree.
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent);
    }
  }
}
