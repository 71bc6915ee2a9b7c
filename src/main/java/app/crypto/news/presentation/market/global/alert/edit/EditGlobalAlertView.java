/*
 * The contract between the global alert editor's presenter and its screen.
 * EditGlobalAlertViewState implements every method as a replayable command, so a new method here
 * needs a matching tagged command there.
 */
package app.crypto.news.presentation.market.global.alert.edit;

import java.util.List;

import app.client.core.errors.ErrorType;
import moxy.MvpView;

/** The global alert editor: the figure watched, its value now, and the above (value) and below (limit) fields. */
public interface EditGlobalAlertView extends MvpView {
    void setLoading(boolean loading);

    void showValueText(String text);

    void showPrefix(String prefix);

    void showSuffix(String suffix);

    void showValue(double value);

    void showLimit(double limit);

    void showError(ErrorType errorType);

    /**
     * selected is an index into names.
     */
    void showParameters(List<String> names, int selected);

    void close();
}
