/*
 * Lists what the news search presenter sends to its screen. This covers replacing or clearing the
 * list, changing, rebookmarking or removing a single row, loading, paging and progress flags,
 * no-result and error states, the query box's clear control, and opening a link, an article or
 * related articles.
 */
package app.news.core.ui.search;

import java.util.List;

import app.client.core.errors.ErrorType;

import moxy.MvpView;

import news.app.core.screens.feed.LinkType;
import news.app.core.screens.items.ListItem;

public interface NewsSearchView extends MvpView {
    void notifyItemChanged(int position);

    void updateBookmark(int position, boolean isBookmarked);

    void openLink(String link, LinkType linkType);

    void showItems(List<? extends ListItem> items);

    void setProgressVisible(boolean visible);

    void openArticle(int articleId);

    void showError(ErrorType type);

    void clearItems();

    void openRelated(int articleId);

    void setLoading(boolean isLoading);

    void setLoadingMore(boolean isLoading);

    void showNoResult(boolean isNoResult);

    void setClearVisible(boolean visible);

    void clearQuery();

    void hideNoResult();

    void removeItemAt(int position);
}
