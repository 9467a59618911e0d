/*
 * Checks that the default pool from Pools hands a released list back on the next acquire, empty.
 */
package util.pool;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pools.Pool;
import com.app.inlandworldlogistics.app.inlandworldlogistics.AppTestRunner;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class PoolsTest {
  @Test
  public void releasedListComesBackEmptyOnNextAcquire() {
    Pool pool = Pools.createDefault();
    List list = (List) pool.acquire();
    assertNotNull(list);
    list.add("row");
    assertTrue(pool.release(list));
    // assertSame shows that the same instance is reused, and the next assertion shows that the row
    // added before it was released is gone.
    assertSame(list, pool.acquire());
    assertTrue(list.isEmpty());
  }
}
