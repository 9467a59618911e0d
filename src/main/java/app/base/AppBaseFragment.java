package app.base;

import app.core.BaseFragment;

public abstract class AppBaseFragment extends BaseFragment {
}
