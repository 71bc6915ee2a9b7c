/*
 * Implements RelatedView by turning each call into a tagged command for the CommandViewState base.
 * The base runs the command on attached views and uses the given Moxy strategy to decide what a
 * view that attaches later receives. Calls that share a tag replace each other in that queue, and
 * no method here touches a view directly.
 */
package app.news.core.presentation.related;

import app.client.core.ui.CommandViewState;

import java.util.List;

import app.client.core.errors.ErrorType;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import news.app.core.screens.items.ListItem;

/**
 * Keeps the related screen's state for views that attach later; navigation runs once.
 */
public class RelatedViewState extends CommandViewState<RelatedView> implements RelatedView {

    @Override
    public void openLink(String link) {
        // OneExecutionStateStrategy means opening a link, an article or the offer screen runs once
        // and is not replayed to a view that attaches later, so navigation does not repeat when
        // the view is recreated.
        apply(new Command<>("openLink", OneExecutionStateStrategy.class, view -> view.openLink(link)));
    }

    @Override
    public void updateItem(int position) {
        apply(new Command<>("updateItem", OneExecutionStateStrategy.class, view -> view.updateItem(position)));
    }

    @Override
    public void showProgress(boolean visible) {
        // AddToEndSingleStrategy keeps only the newest command with this tag, so a reattached view
        // sees the last progress value rather than every toggle.
        apply(new Command<>("showProgress", AddToEndSingleStrategy.class, view -> view.showProgress(visible)));
    }

    @Override
    public void openOfferNews(String title) {
        apply(new Command<>("openOfferNews", OneExecutionStateStrategy.class, view -> view.openOfferNews(title)));
    }

    @Override
    public void hideError() {
        // hideError and showError share the "error" tag, so whichever ran last removes the other
        // from the queue. A view that attaches after showError and then hideError replays only
        // hideError.
        apply(new Command<>("error", AddToEndSingleTagStrategy.class, RelatedView::hideError));
    }

    @Override
    public void showError(ErrorType errorType) {
        apply(new Command<>("error", AddToEndSingleTagStrategy.class, view -> view.showError(errorType)));
    }

    @Override
    public void openArticle(int articleId) {
        apply(new Command<>("openArticle", OneExecutionStateStrategy.class, view -> view.openArticle(articleId)));
    }

    @Override
    public void setOfferNewsButton(String buttonText) {
        apply(new Command<>("setOfferNewsButton", AddToEndSingleStrategy.class, view -> view.setOfferNewsButton(buttonText)));
    }

    @Override
    public void showItems(List<? extends ListItem> items) {
        // showItems, showNoNews and clearItems share the "items" tag, and only the newest of the
        // three is kept. For example, showItems followed by clearItems replays as clearItems
        // alone.
        apply(new Command<>("items", AddToEndSingleTagStrategy.class, view -> view.showItems(items)));
    }

    @Override
    public void showNoNews() {
        apply(new Command<>("items", AddToEndSingleTagStrategy.class, RelatedView::showNoNews));
    }

    @Override
    public void setBookmarked(int articleId, boolean bookmarked) {
        // AddToEndStrategy keeps every call in order, so a view that attaches later replays each
        // bookmark change, one per toggle.
        apply(new Command<>("setBookmarked", AddToEndStrategy.class, view -> view.setBookmarked(articleId, bookmarked)));
    }

    @Override
    public void clearItems() {
        apply(new Command<>("items", AddToEndSingleTagStrategy.class, RelatedView::clearItems));
    }

    @Override
    public void setCurrency(String currency) {
        apply(new Command<>("setCurrency", AddToEndSingleStrategy.class, view -> view.setCurrency(currency)));
    }
}
