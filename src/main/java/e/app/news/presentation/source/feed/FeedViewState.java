/*
 * Implements FeedView by wrapping each call in a command with a Moxy strategy and applying it. The
 * strategy decides what a view gets when it attaches later. AddToEndSingle keeps only the latest
 * call of a command, AddToEndSingleTag keeps one command per tag, and AddToEnd keeps every call in
 * order. OneExecution is delivered once and then dropped.
 */
package e.app.news.presentation.source.feed;

import java.util.List;

import app.client.core.errors.ErrorType;
import app.client.core.ui.CommandViewState;
import app.news.core.model.ViewMode;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import news.app.core.screens.feed.LinkType;
import news.app.core.screens.items.ListItem;

/**
 * Keeps my feed's state for views that attach later; navigation and sharing run once.
 */
public class FeedViewState extends CommandViewState<FeedView> implements FeedView {
    @Override
    public void hideErrorView() {
        // hideErrorView and showError share the tag "error", so the one called last replaces the
        // other. A view attaching later sees only the latest error state.
        apply(new Command<>("error", AddToEndSingleTagStrategy.class, FeedView::hideErrorView));
    }

    @Override
    public void notifyItemChanged(int position) {
        // Every call is kept and replayed in order, so a view attaching later receives each
        // notifyItemChanged again.
        apply(new Command<>("notifyItemChanged", AddToEndStrategy.class, view -> view.notifyItemChanged(position)));
    }

    @Override
    public void openArticle(int articleId, String rubricNameEn) {
        // Runs once, so a view that attaches later doesn't open the article a second time.
        apply(new Command<>("openArticle", OneExecutionStateStrategy.class, view -> view.openArticle(articleId, rubricNameEn)));
    }

    @Override
    public void openLink(String link, LinkType linkType) {
        apply(new Command<>("openLink", OneExecutionStateStrategy.class, view -> view.openLink(link, linkType)));
    }

    @Override
    public void openRelatedArticles(int articleId) {
        apply(new Command<>("openRelatedArticles", OneExecutionStateStrategy.class, view -> view.openRelatedArticles(articleId)));
    }

    @Override
    public void setEndOfList(boolean endOfList) {
        apply(new Command<>("setEndOfList", AddToEndSingleStrategy.class, view -> view.setEndOfList(endOfList)));
    }

    @Override
    public void setItemChecked(int id, boolean checked) {
        // AddToEnd keeps the check of every id. A single-latest strategy would let one id's call
        // drop another's.
        apply(new Command<>("setItemChecked", AddToEndStrategy.class, view -> view.setItemChecked(id, checked)));
    }

    @Override
    public void setLoadingMore(boolean loading) {
        apply(new Command<>("setLoadingMore", AddToEndSingleStrategy.class, view -> view.setLoadingMore(loading)));
    }

    @Override
    public void setProgressVisible(boolean visible) {
        apply(new Command<>("setProgressVisible", AddToEndSingleStrategy.class, view -> view.setProgressVisible(visible)));
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        apply(new Command<>("setRefreshing", AddToEndSingleStrategy.class, view -> view.setRefreshing(refreshing)));
    }

    @Override
    public void setViewMode(ViewMode viewMode, boolean animate) {
        apply(new Command<>("setViewMode", AddToEndSingleStrategy.class, view -> view.setViewMode(viewMode, animate)));
    }

    @Override
    public void shareText(String shareText) {
        // Runs once like navigation, so a reattached view doesn't share again.
        apply(new Command<>("shareText", OneExecutionStateStrategy.class, view -> view.shareText(shareText)));
    }

    @Override
    public void showArticles(List<? extends ListItem> items) {
        // The command holds the list reference itself, so a replay shows the list as it is at
        // replay time.
        apply(new Command<>("showArticles", AddToEndSingleStrategy.class, view -> view.showArticles(items)));
    }

    @Override
    public void showError(ErrorType errorType) {
        apply(new Command<>("error", AddToEndSingleTagStrategy.class, view -> view.showError(errorType)));
    }

    @Override
    public void showNoSources(boolean visible) {
        apply(new Command<>("showNoSources", AddToEndSingleStrategy.class, view -> view.showNoSources(visible)));
    }
}
