/*
 * Declares the commands a presenter sends to the feed screen. They cover the list content, the
 * loading, refresh and progress indicators, errors and the no-sources notice, the view mode,
 * sharing, and opening articles, links and related articles. FeedViewState implements the same
 * interface to hold these calls for views that attach later.
 */
package e.app.news.presentation.source.feed;

import java.util.List;

import app.client.core.errors.ErrorType;
import app.news.core.model.ViewMode;

import moxy.MvpView;

import news.app.core.screens.feed.LinkType;
import news.app.core.screens.items.ListItem;

/**
 * My feed (MyFeedFragment), as MyFeedPresenter drives it.
 */
public interface FeedView extends MvpView {
    void hideErrorView();

    void notifyItemChanged(int position);

    void openArticle(int articleId, String rubricNameEn);

    void openLink(String link, LinkType linkType);

    void openRelatedArticles(int articleId);

    void setEndOfList(boolean endOfList);

    void setItemChecked(int id, boolean checked);

    void setLoadingMore(boolean loading);

    void setProgressVisible(boolean visible);

    void setRefreshing(boolean refreshing);

    void setViewMode(ViewMode viewMode, boolean animate);

    void shareText(String shareText);

    void showArticles(List<? extends ListItem> items);

    void showError(ErrorType errorType);

    void showNoSources(boolean visible);
}
