/*
 * What the sources presenter does with its screen: list rows, toggle progress, and the inherited
 * error display.
 */
package app.main.core.presentation.source;

import java.util.List;

import app.main.core.presentation.list.CoinItem;
import app.shared.core.base.errors.ErrorDisplayView;

public interface NewsFeedSourcesView extends ErrorDisplayView {
    void showSources(List<? extends CoinItem> items);

    void showProgress(boolean show);
}
