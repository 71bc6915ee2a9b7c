/*
 * Commands from NewsPresenter to the news list of a rubric. NewsViewState records them and decides
 * which ones reach a view that attaches later.
 */
package client.app.core.ui.news;

import java.util.List;

import app.client.core.errors.ErrorType;
import app.news.core.model.ViewMode;

import moxy.MvpView;

import news.app.core.screens.feed.LinkType;
import news.app.core.screens.items.ListItem;

/**
 * The news list of a rubric (NewsFragment), as NewsPresenter drives it.
 */
public interface NewsView extends MvpView {
    /**
     * Redraws one row by its list position, unlike setItemChecked, which names the article id.
     */
    void refreshItem(int position);

    void openArticle(int articleId, String rubricNameEn);

    void setItemChecked(int id, boolean checked);

    void setViewMode(ViewMode viewMode, boolean animate);

    void share(String shareText);

    void openLink(String link, LinkType type);

    void showItems(List<? extends ListItem> items);

    void showProgress(boolean visible);

    void showError(ErrorType errorType);

    /**
     * The pull-to-refresh indicator, separate from the full-screen progress of showProgress.
     */
    void setRefreshing(boolean refreshing);

    void openRelated(int articleId);

    void setLoadingMore(boolean loading);

    /**
     * Covers a failure while loading the next page, kept apart from showError, which covers the
     * whole list.
     */
    void setLoadMoreError(boolean error);

    void hideError();

    /**
     * The empty state, shown when a rubric has no articles.
     */
    void showNoNews(boolean visible);
}
