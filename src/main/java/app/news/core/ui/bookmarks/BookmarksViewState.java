/*
 * Implements BookmarksView by wrapping every call in a tagged command and passing it to the
 * CommandViewState base. The base runs the command on current views and decides by strategy what
 * later views receive. The tag strings, not the method names, decide which commands replace each
 * other.
 */
package app.news.core.ui.bookmarks;

import app.client.core.ui.CommandViewState;

import java.util.List;

import app.client.core.errors.ErrorType;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Keeps the bookmarks commands for views that attach later: the list, progress, empty and error
 * states stay; openings, toasts and row changes run once.
 */
public class BookmarksViewState extends CommandViewState<BookmarksView> implements BookmarksView {

    @Override
    public void showEmptyState(boolean show) {
        // AddToEndSingleStrategy drops the older command with the same tag when a new one arrives.
        // A view that attaches after showEmptyState(true) and then showEmptyState(false) sees only
        // false.
        apply(new Command<>("showEmptyState", AddToEndSingleStrategy.class, view -> view.showEmptyState(show)));
    }

    @Override
    public void refreshItem(int position) {
        // Row updates are not queued for a view that attaches later. That view gets only the
        // latest showArticles command.
        apply(new Command<>("refreshItem", OneExecutionStateStrategy.class, view -> view.refreshItem(position)));
    }

    @Override
    public void updateItemState(int position, boolean isBookmarked) {
        apply(new Command<>("updateItemState", OneExecutionStateStrategy.class,
                view -> view.updateItemState(position, isBookmarked)));
    }

    @Override
    public void showToastError(ErrorType errorType) {
        // A toast runs once, so recreating the screen does not show it again.
        apply(new Command<>("showToastError", OneExecutionStateStrategy.class, view -> view.showToastError(errorType)));
    }

    @Override
    public void showShareSheet(String shareText) {
        apply(new Command<>("showShareSheet", OneExecutionStateStrategy.class, view -> view.showShareSheet(shareText)));
    }

    @Override
    public void openLink(String link, news.app.core.screens.feed.LinkType linkType) {
        apply(new Command<>("openLink", OneExecutionStateStrategy.class, view -> view.openLink(link, linkType)));
    }

    @Override
    public void showArticles(List<? extends news.app.core.screens.items.ListItem> items) {
        apply(new Command<>("showArticles", AddToEndSingleStrategy.class, view -> view.showArticles(items)));
    }

    @Override
    public void showProgress(boolean show) {
        apply(new Command<>("showProgress", AddToEndSingleStrategy.class, view -> view.showProgress(show)));
    }

    @Override
    public void openArticle(int articleId) {
        apply(new Command<>("openArticle", OneExecutionStateStrategy.class, view -> view.openArticle(articleId)));
    }

    @Override
    public void showErrorView(ErrorType errorType) {
        // showErrorView and hideError share the "error" tag, so only the later of the two stays
        // queued. An error shown and then hidden replays as hideError alone.
        apply(new Command<>("error", AddToEndSingleTagStrategy.class, view -> view.showErrorView(errorType)));
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // This tag is separate from showProgress, so the pull-to-refresh state and the progress
        // state are each replayed with their own latest value.
        apply(new Command<>("setRefreshing", AddToEndSingleStrategy.class, view -> view.setRefreshing(refreshing)));
    }

    @Override
    public void openRelated(int articleId) {
        apply(new Command<>("openRelated", OneExecutionStateStrategy.class, view -> view.openRelated(articleId)));
    }

    @Override
    public void hideError() {
        apply(new Command<>("error", AddToEndSingleTagStrategy.class, BookmarksView::hideError));
    }
}
