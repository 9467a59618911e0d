package material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.v_2;

import com.google.android.material.internal.ThemeEnforcement;

import app.color.ColorHelper;
import app.res.style.StyleableAttrs;
import app.res.style.Styles;
import app.res.style.ThemeAttrs;
import app.resources.ResourceHelper;
import app.theme.ThemeOverlayHelper;

public class ThemedCheckBox extends v_2 {

    private static final int DEF_STYLE_RES = Styles.defaultCheckBoxStyle;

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
        this(context, attrs, ThemeAttrs.checkboxStyle);
    }

    public ThemedCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(ThemeOverlayHelper.wrapWithTheme(context, attrs, defStyleAttr, DEF_STYLE_RES), attrs, defStyleAttr);
        context = getContext();

        TypedArray array = ThemeEnforcement.obtainStyledAttributes(context, attrs, StyleableAttrs.checkBox, defStyleAttr, DEF_STYLE_RES);
        if (array.hasValue(StyleableAttrs.checkBoxButtonTint)) {
            androidx.core.widget.c_2.d(
                    this, ResourceHelper.getColorStateList(context, array, StyleableAttrs.checkBoxButtonTint));
        }
        useMaterialThemeColors = array.getBoolean(StyleableAttrs.checkBoxUseMaterialThemeColors, false);
        array.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (tintList == null) {
            int colorControlActivated = ColorHelper.getColor(this, ThemeAttrs.colorControlActivated);
            int colorOnSurface = ColorHelper.getColor(this, ThemeAttrs.colorOnSurface);
            int colorSurface = ColorHelper.getColor(this, ThemeAttrs.colorSurface);

            int[][] states = CHECKED_STATES;
            int[] colors = new int[states.length];

            // The normal state colors, based on the checkbox default enabled/disabled colors
            colors[0] = ColorHelper.layer(
                    colorSurface, colorControlActivated, 1f /* opaque */);
            colors[1] = ColorHelper.layer(
                    colorSurface, colorOnSurface, 0.54f /* 54% */);
            colors[2] = ColorHelper.layer(
                    colorSurface, colorOnSurface, 0.38f /* 38% */);
            colors[3] = ColorHelper.layer(
                    colorSurface, colorOnSurface, 0.38f /* 38% */);

            tintList = new ColorStateList(states, colors);
        }

        return tintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (useMaterialThemeColors) {
            if (androidx.core.widget.c_2.b(this) == null) {
                setUseMaterialThemeColors(true);
            }
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            androidx.core.widget.c_2.d(this, getMaterialThemeColorsTintList());
        } else {
            androidx.core.widget.c_2.d(this, null);
        }
    }
}
