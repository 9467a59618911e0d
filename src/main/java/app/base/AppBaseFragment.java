/*
 * Empty abstract base that adds nothing to the AndroidX Fragment.
 */
package app.base;

import androidx.fragment.app.Fragment;

public abstract class AppBaseFragment extends Fragment {
}
