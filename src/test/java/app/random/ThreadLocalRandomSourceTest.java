/*
 * Checks that ThreadLocalRandomSource wraps the calling thread's ThreadLocalRandom and that
 * nextInt(origin, bound) stays within its range.
 */
package app.random;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.app.inlandworldlogistics.app.inlandworldlogistics.AppTestRunner;
import java.util.concurrent.ThreadLocalRandom;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class ThreadLocalRandomSourceTest {
  @Test
  public void drawsFromTheCallingThreadsGeneratorWithinBounds() {
    ThreadLocalRandomSource random = new ThreadLocalRandomSource();
    // assertSame holds because ThreadLocalRandom.current() returns the one instance for the
    // thread.
    assertSame(ThreadLocalRandom.current(), random.getImpl());
    int n = random.nextInt(5, 10);
    // The lower bound is inclusive and the upper exclusive, so n is one of 5 to 9.
    assertTrue(n >= 5 && n < 10);
  }
}
