/*
 * The Moxy view state for the editor. Each call becomes a tagged command applied through
 * CommandViewState. keep uses AddToEndSingleStrategy, so only the newest command per tag is kept
 * and replayed to a view that attaches later. once uses OneExecutionStateStrategy, so the command
 * reaches the current view and is then dropped.
 */
package app.crypto.news.presentation.market.global.alert.edit;

import java.util.List;

import app.client.core.errors.ErrorType;
import app.client.core.ui.CommandViewState;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/** Keeps what the editor shows for a view that attaches later; errors and closing run once. */
public class EditGlobalAlertViewState extends CommandViewState<EditGlobalAlertView> implements EditGlobalAlertView {
    /**
     * A later call with the same tag replaces the kept one, so each field needs its own tag; if
     * showValue and showLimit shared one, one of the two fields would be lost on replay.
     */
    private void keep(String tag, Action<EditGlobalAlertView> action) {
        apply(new Command<>(tag, AddToEndSingleStrategy.class, action));
    }

    private void once(String tag, Action<EditGlobalAlertView> action) {
        apply(new Command<>(tag, OneExecutionStateStrategy.class, action));
    }

    @Override
    public void setLoading(boolean loading) {
        keep("loading", view -> view.setLoading(loading));
    }

    @Override
    public void showValueText(String text) {
        keep("valueText", view -> view.showValueText(text));
    }

    @Override
    public void showPrefix(String prefix) {
        keep("prefix", view -> view.showPrefix(prefix));
    }

    @Override
    public void showSuffix(String suffix) {
        keep("suffix", view -> view.showSuffix(suffix));
    }

    @Override
    public void showValue(double value) {
        keep("value", view -> view.showValue(value));
    }

    @Override
    public void showLimit(double limit) {
        keep("limit", view -> view.showLimit(limit));
    }

    @Override
    public void showError(ErrorType errorType) {
        // Delivered once, so a reattaching view does not show the same error again.
        once("showError", view -> view.showError(errorType));
    }

    @Override
    public void showParameters(List<String> names, int selected) {
        keep("parameters", view -> view.showParameters(names, selected));
    }

    @Override
    public void close() {
        // Delivered once, so a view attached after the close is not closed a second time.
        once("close", EditGlobalAlertView::close);
    }
}
