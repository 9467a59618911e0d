/*
 * Checks that MutableExtras reads null for an absent key and that a copy made with the copy
 * constructor holds the original's entries. After that, writes to either one stay separate.
 */
package app.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.app.inlandworldlogistics.app.inlandworldlogistics.AppTestRunner;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class MutableExtrasTest {
  @Test
  public void copyStartsWithTheEntriesAndThenGoesItsOwnWay() {
    Extras.ExtraKey key = new Extras.ExtraKey() {};
    MutableExtras first = new MutableExtras();
    assertNull(first.get2(key));
    first.put2(key, "a");
    // The copy is made after "a" is put, so it starts with "a". The overwrite with "b" must not
    // reach the first map.
    MutableExtras copy = new MutableExtras(first);
    copy.put2(key, "b");
    assertEquals("a", first.get2(key));
    assertEquals("b", copy.get2(key));
  }
}
