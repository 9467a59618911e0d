/*
 * Abstract ConstraintLayout base that declares nested-scrolling parent support and passes a null
 * context and attribute set to its parent.
 */
package app.view;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.NestedScrollingParent3;

public abstract class AbstractConstraintView extends ConstraintLayout implements NestedScrollingParent3 {
    public static boolean active;

    protected AbstractConstraintView() {
        super(null, null);
    }
}
