/*
 * A CheckBox that can tint its box from the current theme's colors. The constructor applies a
 * theme overlay, takes an explicit buttonTint from XML if one is given and stores the
 * useMaterialThemeColors flag. When the view is attached, the theme-based tint is applied only if
 * no tint is set yet, so an explicit tint wins. The theme tint list is built once and cached.
 */
package material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.android.material.internal.ThemeEnforcement;

import com.google.android.material.color.MaterialColors;
import com.app.inlandworldlogistics.app.inlandworldlogistics.R;
import com.google.android.material.resources.MaterialResources;
import app.theme.ThemeOverlayHelper;

public class ThemedCheckBox extends AppCompatCheckBox {

    private static final int DEF_STYLE_RES = R.style.Widget_MaterialComponents_CompoundButton_CheckBox;

    /**
     * State sets are matched in order and a negative id means the state must be absent; each row
     * lines up by index with the colors built in getMaterialThemeColorsTintList.
     */
    private static final int[][] CHECKED_STATES =
            new int[][]{
                    new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
                    new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
                    new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
                    new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}
            };

    private ColorStateList tintList;
    private boolean useMaterialThemeColors;


    public ThemedCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.checkboxStyle);
    }

    public ThemedCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(ThemeOverlayHelper.wrapWithTheme(context, attrs, defStyleAttr, DEF_STYLE_RES), attrs, defStyleAttr);
        // Uses the theme-wrapped context from super so attribute lookups see the overlay rather
        // than the caller's plain context.
        context = getContext();

        TypedArray array = ThemeEnforcement.obtainStyledAttributes(context, attrs, R.styleable.MaterialCheckBox, defStyleAttr, DEF_STYLE_RES);
        if (array.hasValue(R.styleable.MaterialCheckBox_buttonTint)) {
            androidx.core.widget.CompoundButtonCompat.setButtonTintList(
                    this, MaterialResources.getColorStateList(context, array, R.styleable.MaterialCheckBox_buttonTint));
        }
        useMaterialThemeColors = array.getBoolean(R.styleable.MaterialCheckBox_useMaterialThemeColors, false);
        array.recycle();
    }

    /**
     * Built lazily on first use and cached in tintList; nothing resets it, so a later theme change
     * does not rebuild it.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (tintList == null) {
            int colorControlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
            int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);

            int[][] states = CHECKED_STATES;
            // Each color blends the second color over colorSurface at the given alpha: enabled and
            // checked is fully colorControlActivated, enabled and unchecked is colorOnSurface at
            // 54%, and both disabled states use colorOnSurface at 38%.
            int[] colors = new int[states.length];

            // The normal state colors, based on the checkbox default enabled/disabled colors
            colors[0] = MaterialColors.layer(
                    colorSurface, colorControlActivated, 1f /* opaque */);
            colors[1] = MaterialColors.layer(
                    colorSurface, colorOnSurface, 0.54f /* 54% */);
            colors[2] = MaterialColors.layer(
                    colorSurface, colorOnSurface, 0.38f /* 38% */);
            colors[3] = MaterialColors.layer(
                    colorSurface, colorOnSurface, 0.38f /* 38% */);

            tintList = new ColorStateList(states, colors);
        }

        return tintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (useMaterialThemeColors) {
            // Fills in the theme tint only when none is set, so a buttonTint from XML or from code
            // is not overwritten.
            if (androidx.core.widget.CompoundButtonCompat.getButtonTintList(this) == null) {
                setUseMaterialThemeColors(true);
            }
        }
    }

    /**
     * Turning the flag off clears the tint to null rather than restoring any earlier tint.
     */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            androidx.core.widget.CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            androidx.core.widget.CompoundButtonCompat.setButtonTintList(this, null);
        }
    }
}
