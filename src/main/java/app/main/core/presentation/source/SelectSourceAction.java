/*
 * Shaped as a Kotlin suspend block taking (scope, continuation). invoke calls the article sources
 * repository directly: under the current language code, it stores the opposite of the item's
 * selected flag for the item's id. A row shown as chosen becomes unchosen, and an unchosen one
 * becomes chosen.
 */
package app.main.core.presentation.source;

import com.pribevik.cryptonews.presentation.source.NewsFeedSourcesPresenter;

import app.main.core.presentation.source.model.item.SourceItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Launched on a tap on a source: flips whether the source is chosen for "my feed". */
public final class SelectSourceAction implements Function2<Object, Object, Object> {
    private final NewsFeedSourcesPresenter presenter;
    private final SourceItem item;

    public SelectSourceAction(NewsFeedSourcesPresenter presenter, SourceItem item, Object completion) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        presenter.articleSourcesRepository.setSelected(
                presenter.preferences.getLanguageCode(), item.id, !item.selected);
        return Unit.INSTANCE;
    }
}
