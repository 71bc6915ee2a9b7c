package app.shared.core.presentation.lock.password;

import moxy.MvpPresenter;
import moxy.MvpView;

/**
 * Base of the passcode presenters.
 */
public abstract class BasePresenter<V extends MvpView> extends MvpPresenter<V> {
}
