package app.core;

import androidx.fragment.app.Fragment;

/** Common base of the app's fragments (AppBaseFragment builds on it). */
public abstract class BaseFragment extends Fragment {
}
