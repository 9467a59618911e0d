/*
 * Writes an ExtendableSavedState holding two named Bundles to a Parcel, reads it back through
 * CREATOR, and checks each Bundle keeps its own entry under its own name.
 */
package app.state;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;
import androidx.customview.view.AbsSavedState;
import com.app.inlandworldlogistics.app.inlandworldlogistics.AppTestRunner;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class ExtendableSavedStateTest {
  @Test
  public void namedBundlesSurviveAParcelRoundTrip() {
    ExtendableSavedState state = new ExtendableSavedState(AbsSavedState.EMPTY_STATE);
    Bundle first = new Bundle();
    first.putString("text", "one");
    Bundle second = new Bundle();
    second.putInt("count", 2);
    state.states.put("first", first);
    state.states.put("second", second);
    Parcel parcel = Parcel.obtain();
    state.writeToParcel(parcel, 0);
    // The write leaves the position at the end, so it must be rewound to 0 or createFromParcel
    // would read nothing.
    parcel.setDataPosition(0);
    ExtendableSavedState back = ExtendableSavedState.CREATOR.createFromParcel(parcel);
    // The parcel is recycled only after reading, since the Bundles were read out of it first.
    parcel.recycle();
    assertEquals("one", ((Bundle) back.states.get("first")).getString("text"));
    assertEquals(2, ((Bundle) back.states.get("second")).getInt("count"));
  }
}
