package app.main.core.ui.base;

import moxy.MvpAppCompatFragment;

/**
 * Base of the app's Moxy fragments.
 */
public abstract class BaseFragment extends MvpAppCompatFragment {
}
