/*
 * Moxy view contract: showError receives the ErrorType to display, and hideError takes no
 * argument.
 */
package app.shared.core.base.errors;

import app.client.core.errors.ErrorType;

import moxy.MvpView;

/**
 * A view that shows a load error and hides it again.
 */
public interface ErrorDisplayView extends MvpView {
    void showError(ErrorType errorType);

    void hideError();
}
