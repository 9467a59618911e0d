/*
 * Wraps a context in the theme overlay named by the materialThemeOverlay attribute, resolved from
 * the attribute set and default style. It then reapplies any theme set directly on the view on top
 * of it. wrapWithTheme drives both readers, and each reader makes one styled-attribute lookup and
 * recycles its TypedArray.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.app.inlandworldlogistics.app.inlandworldlogistics.R;

/**
 * Theme overlay helper.
 */

public abstract class ThemeOverlayHelper {
	public static Context wrapWithTheme(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
		int overlayResId = readOverlayResourceId(context, attributeSet, defStyleAttr, defStyleRes);
		
		// Skipping a context that already wraps the same overlay stops repeated calls from nesting
		// identical wrappers.
		boolean alreadyWrapped = context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == overlayResId;
		if (overlayResId != 0 && !alreadyWrapped) {
			Context wrappedContext = new ContextThemeWrapper(context, overlayResId);
			
			// the theme attribute is read from the original context
			final int themeResId = readThemeResourceId(context, attributeSet);
			if (themeResId != 0) {
				// force true lets the view's own theme overwrite values the overlay already set.
				wrappedContext.getTheme().applyStyle(themeResId, true);
			}
			return wrappedContext;
		}
		return context;
	}

	private static int readOverlayResourceId(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
		final TypedArray typedArray = context.obtainStyledAttributes(attributeSet, overlayAttrs, defStyleAttr,
				defStyleRes);
		// Index 0 is the only requested attribute. A result of 0 means no overlay, so
		// wrapWithTheme returns the context unchanged.
		final int resId = typedArray.getResourceId(0, 0);
		typedArray.recycle();
		return resId;
	}

	private static final int[] overlayAttrs = { R.attr.materialThemeOverlay };
	
	private static int readThemeResourceId(Context context, AttributeSet attributeSet) {
		final TypedArray typedArray = context.obtainStyledAttributes(attributeSet, themeAttrs);
		final int androidTheme = typedArray.getResourceId(0, 0);
		final int appTheme = typedArray.getResourceId(1, 0);
		typedArray.recycle();
		// android:theme takes precedence over the app theme attribute; 0 means neither was set.
		return androidTheme != 0 ? androidTheme : appTheme;
	}

	private static final int[] themeAttrs = { android.R.attr.theme, R.attr.theme };
}
