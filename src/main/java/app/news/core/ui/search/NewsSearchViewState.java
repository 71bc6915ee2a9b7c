/*
 * Implements NewsSearchView by wrapping each call in a Command tagged with the method's name and
 * passing it to apply in CommandViewState. Because every method has its own tag, no two methods
 * replace each other here. showNoResult and hideNoResult, for example, are both kept and replayed
 * in the order of their latest calls.
 */
package app.news.core.ui.search;

import app.client.core.ui.CommandViewState;

import java.util.List;

import app.client.core.errors.ErrorType;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import news.app.core.screens.feed.LinkType;
import news.app.core.screens.items.ListItem;

/**
 * Replays the search screen's commands to views that attach later: the list changes in order,
 * the latest flag of each kind, and navigation once.
 */
public class NewsSearchViewState extends CommandViewState<NewsSearchView> implements NewsSearchView {

    @Override
    public void notifyItemChanged(int position) {
        // Runs once and is not replayed. A view that attaches later gets only the queued list
        // commands.
        apply(new Command<>("notifyItemChanged", OneExecutionStateStrategy.class, view -> view.notifyItemChanged(position)));
    }

    @Override
    public void updateBookmark(int position, boolean isBookmarked) {
        // AddToEndStrategy queues every bookmark change, so a view that attaches later replays
        // them in order, interleaved with the list commands they follow.
        apply(new Command<>("updateBookmark", AddToEndStrategy.class, view -> view.updateBookmark(position, isBookmarked)));
    }

    @Override
    public void openLink(String link, LinkType linkType) {
        apply(new Command<>("openLink", OneExecutionStateStrategy.class, view -> view.openLink(link, linkType)));
    }

    @Override
    public void showItems(List<? extends ListItem> items) {
        // showItems, clearItems and removeItemAt all keep their full history. For example,
        // showItems(A), then removeItemAt(2), then showItems(B) is replayed as those three steps
        // in that order, ending with B.
        apply(new Command<>("showItems", AddToEndStrategy.class, view -> view.showItems(items)));
    }

    @Override
    public void setProgressVisible(boolean visible) {
        apply(new Command<>("setProgressVisible", AddToEndSingleStrategy.class, view -> view.setProgressVisible(visible)));
    }

    @Override
    public void openArticle(int articleId) {
        apply(new Command<>("openArticle", OneExecutionStateStrategy.class, view -> view.openArticle(articleId)));
    }

    @Override
    public void showError(ErrorType type) {
        // Errors are queued rather than replaced, so a view that attaches later replays every
        // error in its place among the list changes.
        apply(new Command<>("showError", AddToEndStrategy.class, view -> view.showError(type)));
    }

    @Override
    public void clearItems() {
        apply(new Command<>("clearItems", AddToEndStrategy.class, view -> view.clearItems()));
    }

    @Override
    public void openRelated(int articleId) {
        apply(new Command<>("openRelated", OneExecutionStateStrategy.class, view -> view.openRelated(articleId)));
    }

    @Override
    public void setLoading(boolean isLoading) {
        // setLoading and setLoadingMore have separate tags, so the full-page indicator and the
        // paging indicator each keep their own latest value.
        apply(new Command<>("setLoading", AddToEndSingleStrategy.class, view -> view.setLoading(isLoading)));
    }

    @Override
    public void setLoadingMore(boolean isLoading) {
        apply(new Command<>("setLoadingMore", AddToEndSingleStrategy.class, view -> view.setLoadingMore(isLoading)));
    }

    @Override
    public void showNoResult(boolean isNoResult) {
        apply(new Command<>("showNoResult", AddToEndSingleStrategy.class, view -> view.showNoResult(isNoResult)));
    }

    @Override
    public void setClearVisible(boolean visible) {
        apply(new Command<>("setClearVisible", AddToEndSingleStrategy.class, view -> view.setClearVisible(visible)));
    }

    @Override
    public void clearQuery() {
        // clearQuery runs once and is not replayed, whereas the latest setClearVisible value is
        // replayed.
        apply(new Command<>("clearQuery", OneExecutionStateStrategy.class, view -> view.clearQuery()));
    }

    @Override
    public void hideNoResult() {
        // hideNoResult does not remove a queued showNoResult. After showNoResult(true) and then
        // hideNoResult, both are replayed, with hideNoResult last.
        apply(new Command<>("hideNoResult", AddToEndSingleStrategy.class, view -> view.hideNoResult()));
    }

    @Override
    public void removeItemAt(int position) {
        apply(new Command<>("removeItemAt", AddToEndStrategy.class, view -> view.removeItemAt(position)));
    }
}
