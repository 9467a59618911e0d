/*
 * Checks that ByteArrayResource gives back the very array it was given, reports the array length
 * as its size, and names byte[] as its resource class.
 */
package app.bytearray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.app.inlandworldlogistics.app.inlandworldlogistics.AppTestRunner;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class ByteArrayResourceTest {
  @Test
  public void holdsTheBytesAndReportsTheirSize() {
    byte[] data = {1, 2, 3};
    ByteArrayResource resource = new ByteArrayResource(data);
    // assertSame requires identity, so a resource that copied the array would fail here.
    assertSame(data, resource.get());
    assertEquals(3, resource.getSize());
    assertEquals(byte[].class, resource.getResourceClass());
  }
}
