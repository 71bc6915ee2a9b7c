/*
 * Moxy view state for the news list. List contents and loading flags are kept for a view that
 * attaches later, and row updates are replayed in order. Navigation, links and sharing run once on
 * one view only. The error shown and its hiding share a tag, so only the newer of the two
 * survives.
 */
package client.app.core.ui.news;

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
 * Keeps the news list's state for views that attach later; navigation and sharing run once.
 */
public class NewsViewState extends CommandViewState<NewsView> implements NewsView {
    @Override
    public void refreshItem(int position) {
        // AddToEndStrategy keeps every call: after refreshItem(2) then refreshItem(5), a
        // reattaching view gets both again, in that order.
        apply(new Command<>("refreshItem", AddToEndStrategy.class, view -> view.refreshItem(position)));
    }

    @Override
    public void openArticle(int articleId, String rubricNameEn) {
        // One-shot, so the article is not opened a second time after rotation.
        apply(new Command<>("openArticle", OneExecutionStateStrategy.class, view -> view.openArticle(articleId, rubricNameEn)));
    }

    @Override
    public void setItemChecked(int id, boolean checked) {
        // Also kept call by call: checking then unchecking the same id replays both calls, and the
        // last one decides what the view shows.
        apply(new Command<>("setItemChecked", AddToEndStrategy.class, view -> view.setItemChecked(id, checked)));
    }

    @Override
    public void setViewMode(ViewMode viewMode, boolean animate) {
        // Kept for a later view together with its animate flag.
        apply(new Command<>("setViewMode", AddToEndSingleStrategy.class, view -> view.setViewMode(viewMode, animate)));
    }

    @Override
    public void share(String shareText) {
        // Sharing happens once; a view that attaches later does not share again.
        apply(new Command<>("share", OneExecutionStateStrategy.class, view -> view.share(shareText)));
    }

    @Override
    public void openLink(String link, LinkType type) {
        // Runs once, like openArticle and openRelated.
        apply(new Command<>("openLink", OneExecutionStateStrategy.class, view -> view.openLink(link, type)));
    }

    @Override
    public void showItems(List<? extends ListItem> items) {
        // The command holds the items list it was given, and a later view is shown that same list.
        apply(new Command<>("showItems", AddToEndSingleStrategy.class, view -> view.showItems(items)));
    }

    @Override
    public void showProgress(boolean visible) {
        apply(new Command<>("showProgress", AddToEndSingleStrategy.class, view -> view.showProgress(visible)));
    }

    @Override
    public void showError(ErrorType errorType) {
        // showError and hideError share the tag "error", so the newer replaces the older. After
        // showError then hideError, a later view gets only hideError and no stale error appears.
        apply(new Command<>("error", AddToEndSingleTagStrategy.class, view -> view.showError(errorType)));
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        apply(new Command<>("setRefreshing", AddToEndSingleStrategy.class, view -> view.setRefreshing(refreshing)));
    }

    @Override
    public void openRelated(int articleId) {
        apply(new Command<>("openRelated", OneExecutionStateStrategy.class, view -> view.openRelated(articleId)));
    }

    @Override
    public void setLoadingMore(boolean loading) {
        // Footer state for paging, kept for a later view along with setLoadMoreError.
        apply(new Command<>("setLoadingMore", AddToEndSingleStrategy.class, view -> view.setLoadingMore(loading)));
    }

    @Override
    public void setLoadMoreError(boolean error) {
        apply(new Command<>("setLoadMoreError", AddToEndSingleStrategy.class, view -> view.setLoadMoreError(error)));
    }

    @Override
    public void hideError() {
        // Shares the "error" tag with showError, so hiding drops a stored error.
        apply(new Command<>("error", AddToEndSingleTagStrategy.class, NewsView::hideError));
    }

    @Override
    public void showNoNews(boolean visible) {
        // Kept for a later view, like the progress and refresh flags.
        apply(new Command<>("showNoNews", AddToEndSingleStrategy.class, view -> view.showNoNews(visible)));
    }
}
