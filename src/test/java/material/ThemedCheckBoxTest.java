/*
 * Checks under Robolectric that a ThemedCheckBox built on the light MaterialComponents theme, with
 * no attribute set, tints its box from the theme while material theme colours are on and has no
 * tint at all once they are off.
 */
package material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.res.ColorStateList;
import android.view.ContextThemeWrapper;
import androidx.core.widget.CompoundButtonCompat;
import com.app.inlandworldlogistics.app.inlandworldlogistics.AppTestRunner;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;
import com.google.android.material.color.MaterialColors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ThemedCheckBoxTest {
  @Test
  public void themeColorsTintTheCheckedBoxWithTheActivatedColor() {
    ThemedCheckBox box = new ThemedCheckBox(
        new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents_Light), null);
    box.setUseMaterialThemeColors(true);
    ColorStateList tint = CompoundButtonCompat.getButtonTintList(box);
    // Asking for enabled plus checked gives the colour of a ticked box; 0 comes back only if no
    // state in the tint list matches.
    int checked = tint.getColorForState(new int[] {android.R.attr.state_enabled, android.R.attr.state_checked}, 0);
    assertEquals(MaterialColors.getColor(box, R.attr.colorControlActivated), checked);
    box.setUseMaterialThemeColors(false);
    // Switching off must remove the tint list, not just leave the theme tint in place.
    assertNull(CompoundButtonCompat.getButtonTintList(box));
  }
}
