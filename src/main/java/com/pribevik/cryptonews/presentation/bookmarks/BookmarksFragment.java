/*
 * Shows the list of bookmarked articles and implements BookmarksView, so the presenter drives
 * progress, error, empty, refresh and navigation output through it. onViewCreated sets up an
 * ArticlesAdapter whose click lambdas reach into the presenter directly: they open articles,
 * related lists, tweets and videos, toggle bookmarks, share, and launch background jobs in the
 * presenter's coroutine scope. Views are found through findCachedViewById, whose cache is cleared
 * in onDestroyView. The presenter's externalScreenOpened flag links share clicks to onPause and
 * onResume so that screen analytics are skipped across a share sheet. The request codes of opened
 * links lead to a post report in onActivityResult.
 */
package com.pribevik.cryptonews.presentation.bookmarks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cryptonews.R;
import com.pribevik.cryptonews.presentation.article.ArticleActivity;
import com.pribevik.cryptonews.presentation.related.RelatedActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import app.shared.core.ViewIds;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import app.main.core.ui.base.BaseFragment;
import app.client.core.errors.ErrorType;
import news.app.core.screens.feed.LinkType;
import news.app.core.screens.feed.adapter.ArticlesAdapter;
import app.screens.bookmarks.BookmarkActionCallback;
import app.screens.bookmarks.BookmarkJob;
import app.news.core.ui.bookmarks.BookmarksView;
import app.screens.bookmarks.PostLinkJob;
import app.screens.bookmarks.ShareCallback;
import app.screens.bookmarks.ShareJob;
import news.app.core.screens.items.ListItem;

import app.common.android.support.helpers.ActivityInjector;

import app.common.android.support.helpers.UiHelpers;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.text.StringsKt;

import moxy.presenter.InjectPresenter;

public final class BookmarksFragment extends BaseFragment implements BookmarksView {
    /**
     * ActivityInjector fills this in onAttach, and the generated presenter binder takes new
     * presenters from it.
     */
    @Inject
    public javax.inject.Provider<BookmarksPresenter> presenterProvider;
    public ArticlesAdapter articlesAdapter;
    public HashMap viewCache;
    /**
     * Set by the Moxy binder, which obtains it from presenterProvider.
     */
    @InjectPresenter
    public BookmarksPresenter presenter;

    public final BookmarksPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void showEmptyState(boolean show) {
        LinearLayout noBookmarksLayout = (LinearLayout) findCachedViewById(ViewIds.noBookmarksLayout);
        noBookmarksLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Adapter changes are posted to the RecyclerView so they run on the main thread from its
     * message queue, after any work already queued, whichever thread the presenter calls from.
     */
    @Override
    public void refreshItem(int position) {
        ((RecyclerView) findCachedViewById(ViewIds.recyclerView)).post(() -> articlesAdapter.updateItem(position));
    }

    @Override
    public void updateItemState(int position, boolean isBookmarked) {
        ((RecyclerView) findCachedViewById(ViewIds.recyclerView)).post(() -> articlesAdapter.setBookmarked(position, isBookmarked));
    }

    @Override
    public void showToastError(ErrorType errorType) {
        // Ordinal 0 is a server error, ordinal 1 a network error
        int ordinal = errorType.ordinal();
        // Context is null once the fragment is detached, and then no toast is shown; ordinals
        // other than 0 and 1 show nothing.
        if (ordinal == 0) {
            Context context = getContext();
            if (context != null) {
                Toast.makeText(context, R.string.error_server, Toast.LENGTH_SHORT).show();
            }
        } else if (ordinal == 1) {
            Context context = getContext();
            if (context != null) {
                Toast.makeText(context, R.string.error_network, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void showShareSheet(String shareText) {
        String chooserTitle = getString(R.string.share_via);
        startActivity(UiHelpers.shareIntent(shareText, chooserTitle));
    }

    @Override
    public void openLink(String link, LinkType linkType) {
        // Without a context no custom tab is built and nothing opens. The link type's request code
        // is passed so onActivityResult can tell a tweet from a video when the user returns.
        CustomTabsIntent customTabsIntent = null;
        Context context = getContext();
        if (context != null) {
            customTabsIntent = UiHelpers.customTab(context, link);
        }
        if (customTabsIntent != null && getContext() != null) {
            customTabsIntent.intent.setData(Uri.parse(link));
            startActivityForResult(customTabsIntent.intent, linkType.requestCode, customTabsIntent.startAnimationBundle);
        }
    }

    /**
     * Replaces the adapter's list through the same post as the item updates, so the calls keep
     * their order.
     */
    @Override
    public void showArticles(List<? extends ListItem> items) {
        ((RecyclerView) findCachedViewById(ViewIds.recyclerView)).post(() -> articlesAdapter.setItems(items));
    }

    @Override
    public void showProgress(boolean show) {
        ProgressBar progressBar = (ProgressBar) findCachedViewById(ViewIds.progressBar);
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void openArticle(int articleId) {
        Context context = getContext();
        // Like the other navigation methods, this does nothing while the fragment has no context.
        if (context != null) {
            startActivity(ArticleActivity.Companion.createIntent(context, articleId, "", 5));
        }
    }

    @Override
    public void showErrorView(ErrorType errorType) {
        // Ordinal 0 is a server error, ordinal 1 a network error
        int ordinal = errorType.ordinal();
        // Other error types keep the previous message text, yet the error layout is still shown.
        if (ordinal == 0) {
            ((TextView) findCachedViewById(ViewIds.errorMessageTextView)).setText(R.string.error_server);
        } else if (ordinal == 1) {
            ((TextView) findCachedViewById(ViewIds.errorMessageTextView)).setText(R.string.error_network);
        }
        LinearLayout errorLayout = (LinearLayout) findCachedViewById(ViewIds.errorLayout);
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedViewById(ViewIds.swipeRefreshLayout);
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void openRelated(int articleId) {
        Context context = getContext();
        if (context != null) {
            startActivity(RelatedActivity.createIntent(context, articleId, "from_list"));
        }
    }

    @Override
    public void hideError() {
        LinearLayout errorLayout = (LinearLayout) findCachedViewById(ViewIds.errorLayout);
        errorLayout.setVisibility(View.GONE);
    }

    // Views are looked up once and kept in the cache until the view is destroyed
    public View findCachedViewById(int id) {
        // Returns null when the fragment has no view yet or no longer has one; a lookup that finds
        // nothing stores null, so the next call searches again.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both checks run on each result; the last argument is true for a tweet and false for a
        // video, and the other values come from what the item click stored in the presenter.
        if (requestCode == LinkType.Twitter.requestCode) {
            BookmarksPresenter presenter = this.presenter;
            UiHelpers.reportPost(presenter.analytics, presenter.searchQuery, 5, false, presenter.region, true);
        }
        if (requestCode == LinkType.Youtube.requestCode) {
            BookmarksPresenter presenter = this.presenter;
            UiHelpers.reportPost(presenter.analytics, presenter.searchQuery, 5, false, presenter.region, false);
        }
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach so presenterProvider is ready before any later
        // lifecycle step asks for the presenter.
        ActivityInjector.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bookmarks, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing matters because the cached views belong to the destroyed hierarchy; a new view
        // created later must be looked up afresh.
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A share click sets externalScreenOpened, so leaving for the share sheet does not end the
        // screen and coming back does not track it again; onResume then clears the flag for the
        // next pause.
        BookmarksPresenter presenter = this.presenter;
        if (!presenter.externalScreenOpened) {
            presenter.analytics.endScreen("Bookmarks");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BookmarksPresenter presenter = this.presenter;
        if (!presenter.externalScreenOpened) {
            presenter.analytics.trackScreen("Bookmarks");
        }
        presenter.externalScreenOpened = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Glide shows the no-image drawable while each article image loads.
        RequestManager requestManager = Glide.with(this).applyDefaultRequestOptions(RequestOptions.placeholderOf(R.drawable.ic_no_image_rectangle));

        // Routes a tapped article: when the host contains 'youtube.com', 'youtu.be' or
        // 'twitter.com' and in-app opening is enabled, it opens the link externally; otherwise it
        // opens ArticleActivity. For example, 'youtu.be' with the setting off still opens the
        // article screen.
        Function2<View, Integer, Unit> onItemClickListener = (itemView, position) -> {
            ListItem.ArticleItem item = articlesAdapter.getArticle(position);
            if (item != null) {
                BookmarksPresenter presenter = getPresenter();
                String host = UiHelpers.host(item.url);
                if (!StringsKt.contains(host, "youtube.com", false)
                        && !StringsKt.contains(host, "youtu.be", false)
                        && !StringsKt.contains(host, "twitter.com", false) || !presenter.preferences.isOpenInAppsEnabled()) {
                    presenter.getViewState().openArticle(item.id);
                } else {
                    presenter.analytics.trackScreen("Post");
                    // searchQuery and region are stored before the link opens because
                    // onActivityResult reads them for the post report.
                    presenter.searchQuery = item.url;
                    // Derive the region label from the source text of tweets and videos
                    String source = item.source;
                    boolean startsWithAt = StringsKt.startsWith(source, "@", false);
                    // Only sources starting with 'youtube.com' or '@' are kept, and the region is
                    // the text before the first ' • ', or the whole source when there is none. For
                    // example, '@name • x' gives '@name', while 'example.org' becomes null and
                    // then 'NA'.
                    if (!(StringsKt.startsWith(source, "youtube.com", false) | startsWithAt)) {
                        source = null;
                    }
                    String region;
                    if (source == null || (region = StringsKt.substringBefore(source, " \u2022 ", source)) == null) {
                        region = "NA";
                    }
                    presenter.region = region;
                    // A host containing 'twitter.com' counts as Twitter; the YouTube hosts fall to
                    // the else branch.
                    if (StringsKt.contains(host, "twitter.com", false)) {
                        presenter.getViewState().openLink(item.url, LinkType.Twitter);
                    } else {
                        presenter.getViewState().openLink(item.url, LinkType.Youtube);
                    }
                    // PostLinkJob runs on the IO dispatcher in the presenter's scope and does not
                    // block the click.
                    BuildersKt.launch(presenter.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new PostLinkJob(presenter, item, null));
                }
            }
            return Unit.INSTANCE;
        };
        Function2<View, Integer, Unit> onRelatedClick = (itemView, position) -> {
            ListItem.ArticleItem item = articlesAdapter.getArticle(position);
            if (item != null) {
                getPresenter().getViewState().openRelated(item.id);
            }
            return Unit.INSTANCE;
        };
        // The bookmark view's activated state is read as the new bookmarked value. The job runs in
        // the presenter scope with no extra context, so it uses the scope's own dispatcher, while
        // the notifier and analytics are told at once without waiting for it.
        Function2<View, Integer, Unit> onBookmarkClick = (checkBox, position) -> {
            ListItem.ArticleItem item = articlesAdapter.getArticle(position);
            if (item != null) {
                boolean isBookmarked = checkBox.isActivated();
                BookmarksPresenter presenter = getPresenter();
                BuildersKt.launch(presenter.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BookmarkJob(presenter, item, isBookmarked, null));
                presenter.bookmarkNotifier.notifyBookmarkChanged(item.id, isBookmarked);
                presenter.analytics.logEvent("BookmarkAction", new BookmarkActionCallback(presenter, isBookmarked, item));
            }
            return Unit.INSTANCE;
        };
        Function2<View, Integer, Unit> onShareClick = (itemView, position) -> {
            ListItem.ArticleItem item = articlesAdapter.getArticle(position);
            if (item != null) {
                BookmarksPresenter presenter = getPresenter();
                // Set before the share sheet opens so the coming onPause skips the end-of-screen
                // analytics.
                presenter.externalScreenOpened = true;
                presenter.getViewState().showShareSheet(UiHelpers.shareText(item.title, item.id, item.url));
                presenter.analytics.logEvent("Share", new ShareCallback(presenter, item));
                BuildersKt.launch(presenter.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new ShareJob(presenter, item, null));
            }
            return Unit.INSTANCE;
        };
        // The item-loaded and video callbacks do nothing on this screen.
        Function1<Integer, Unit> itemLoaded = position -> Unit.INSTANCE;
        Function2<View, Integer, Unit> onVideoClicked = (itemView, position) -> Unit.INSTANCE;

        articlesAdapter = new ArticlesAdapter(
                inflater,
                requestManager,
                onItemClickListener,
                onRelatedClick,
                onBookmarkClick,
                onShareClick,
                itemLoaded,
                onVideoClicked
        );

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(ViewIds.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        // A fixed size lets adapter updates skip measuring the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(articlesAdapter);

        ((Button) findCachedViewById(ViewIds.errorRefreshButton)).setOnClickListener(v -> {
            BookmarksPresenter presenter = getPresenter();
            // Clears allLoaded before reloading, as the swipe handler also does.
            presenter.allLoaded = false;
            presenter.loadBookmarks();
        });

        ((SwipeRefreshLayout) findCachedViewById(ViewIds.swipeRefreshLayout)).setOnRefreshListener(() -> {
            BookmarksPresenter presenter = getPresenter();
            // Both flags are set after reset(), so they hold these values whatever reset changes,
            // and loadBookmarks sees refreshing as true.
            presenter.reset();
            presenter.refreshing = true;
            presenter.allLoaded = false;
            presenter.loadBookmarks();
        });
    }
}
