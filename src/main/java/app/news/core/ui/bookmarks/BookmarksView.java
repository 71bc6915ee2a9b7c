/*
 * Lists what the bookmarks presenter can ask of its screen. This covers the article list with its
 * empty, progress, refresh and error states, single-row updates, two forms of error (a full error
 * view and a toast), and opening a link, an article, related articles or a share sheet.
 */
package app.news.core.ui.bookmarks;

import java.util.List;

import app.client.core.errors.ErrorType;

import moxy.MvpView;

import news.app.core.screens.feed.LinkType;
import news.app.core.screens.items.ListItem;

public interface BookmarksView extends MvpView {
    void showEmptyState(boolean show);

    void refreshItem(int position);

    void updateItemState(int position, boolean isBookmarked);

    void showToastError(ErrorType errorType);

    void showShareSheet(String shareText);

    void openLink(String link, LinkType linkType);

    void showArticles(List<? extends ListItem> items);

    void showProgress(boolean show);

    void openArticle(int articleId);

    void showErrorView(ErrorType errorType);

    void setRefreshing(boolean refreshing);

    void openRelated(int articleId);

    void hideError();
}
