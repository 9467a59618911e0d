/*
 * Checks that RetryLoop.loop passes the combiner's output back in as the next input until the
 * combiner returns null.
 */
package retry;

import static org.junit.Assert.assertEquals;

import com.app.inlandworldlogistics.app.inlandworldlogistics.AppTestRunner;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class RetryLoopTest {
  @Test
  public void retriesWithTheCombinedInputUntilTheCombinerStops() throws Exception {
    final int[] calls = {0};
    Step step = input -> ++calls[0] < 3 ? null : "ok:" + input;
    Combiner combiner = (input, output) -> output == null ? input + "+" : null;
    // Calls 1 and 2 return null, so "a" becomes "a+" and then "a++"; call 3 returns "ok:a++", and
    // the combiner then gives null.
    assertEquals("ok:a++", RetryLoop.loop(5, "a", step, combiner));
    assertEquals(3, calls[0]);
  }
}
