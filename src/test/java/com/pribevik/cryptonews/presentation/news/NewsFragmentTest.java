/*
 * Drives the news feed's "All news" page inside a Robolectric-built main activity against a local
 * stub server that is started before each test and stopped after it. openAllNews finds the tabs
 * fragment, waits for the pager's page at index 1 to have a view, and lays out that page's list at
 * a fixed size. row and title then scroll and lay the list out again so a given adapter position
 * is bound before its views are read. The tests seed bookmarks, read marks and offline storage
 * through app-component objects, then check paging, pull-to-refresh, error retry, item clicks and
 * the view-mode switch.
 */
package com.pribevik.cryptonews.presentation.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cryptonews.R;
import app.client.core.domain.interactor.BookmarkInteractor;

import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.presentation.article.ArticleActivity;
import com.pribevik.cryptonews.presentation.main.MainActivity;
import com.pribevik.cryptonews.presentation.related.RelatedActivity;
import com.pribevik.cryptonews.presentation.tabs.TabsFragment;
import com.pribevik.cryptonews.support.Waits;

import app.news.core.model.ViewMode;
import news.app.core.screens.feed.LinkType;
import news.app.core.screens.feed.adapter.ArticlesAdapter;

import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {
    private StubServer server;
    private MainActivity activity;

    @Before
    public void startServer() {
        // The port comes from the stub.port system property, or 8089 when it is unset; restarts
        // later in the tests use the same lookup, so a new server listens at the same address.
        server = StubServer.start(Integer.getInteger("stub.port", 8089));
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** The page that the news tabs open on: "All news". */
    private NewsFragment openAllNews() {
        // setup() takes the activity through create, start and resume, so its fragments are
        // attached before the loop below scans them.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabsFragment tabs = null;
        // The loop keeps the last TabsFragment it finds. If none is attached, tabs stays null and
        // the wait below fails on shown.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TabsFragment) {
                tabs = (TabsFragment) fragment;
            }
        }
        // Copied into a separate local because the lambda below may only capture effectively final
        // variables, and tabs is reassigned in the loop.
        TabsFragment shown = tabs;
        // Polls until the pager adapter exists and page 1, the "All news" page, has created its
        // view, since neither is ready straight after setup.
        Waits.until(() -> shown.pagerAdapter != null && shown.pagerAdapter.getFragment(1).getView() != null);
        NewsFragment page = (NewsFragment) shown.pagerAdapter.getFragment(1);
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // A RecyclerView binds no rows until it is measured and laid out. The exact 480 by 120
        // pixel box makes that happen without a real window and keeps only a few rows bound at a
        // time.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 120);
        return page;
    }

    private static View row(NewsFragment page, int position) {
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // scrollToPosition only records the target. The measure and layout that follow move the
        // list there, so findViewHolderForAdapterPosition finds a bound holder instead of
        // returning null for a row outside the 120-pixel window.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 120);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void rubricPagesLoadFromTheServerPageAndRefreshWithMarksFromTheDatabase() throws Exception {
        // This presenter for page 2, "All news", exposes the bookmark and article interactors the
        // feed reads from, so marks written through it are stored before the page opens.
        NewsPresenter marks = App.getAppComponent().newsPresenter(2, "All news");
        marks.bookmarkInteractor.setBookmarked(102, true);
        marks.articleInteractor.markAsRead(103);
        // offline mode is for subscribers: for others the subscription check turns it off and the stored files go
        com.android.billingclient.api.BillingClient.ownForTest(App.getInstance(), "subscription_month");
        App.getAppComponent().preferences().setOfflineMode(app.main.core.model.OfflineMode.MODE_24H_AUTO);
        // blockingAwait on the io-scheduled Completable waits until article 101 is stored for
        // offline reading before the page loads.
        App.getAppComponent().tabsPresenter().offlineArticleInteractor.preloadArticles(java.util.List.of(101))
                .subscribeOn(Schedulers.io()).blockingAwait();

        NewsFragment page = openAllNews();
        ArticlesAdapter adapter = NewsFragment.getArticlesAdapter(page);
        // The first page holds five articles. The asserts below rely on rows 0, 1 and 2 being
        // articles 101, 102 and 103: 101 carries the offline mark, 102 the bookmark and 103 the
        // read colour.
        Waits.until(() -> adapter.getItemCount() == 5);
        assertEquals(101, adapter.getArticle(0).id);
        assertTrue(adapter.getArticle(1).bookmarked);
        assertFalse(adapter.getArticle(0).bookmarked);
        // a read article's title is lighter, an article stored offline carries the mark
        assertEquals(Color.GRAY, title(page, 2).getCurrentTextColor());
        assertEquals(Color.BLACK, title(page, 1).getCurrentTextColor());
        assertEquals(View.VISIBLE, row(page, 0).findViewById(R.id.offlineMarkTextView).getVisibility());
        assertEquals(View.GONE, row(page, 1).findViewById(R.id.offlineMarkTextView).getVisibility());

        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // Scrolling 2000 pixels past the 120-pixel window reaches the end of the list and loads
        // the next page. The count grows from 5 to 9, so the second page adds four articles, with
        // 108 at index 8.
        list.scrollBy(0, 2000);
        Waits.until(() -> adapter.getItemCount() == 9);
        assertEquals(108, adapter.getArticle(8).id);

        // Marked read only after loading, so a gray title after the refresh shows that a refresh
        // re-reads marks from the database instead of keeping the old items.
        marks.articleInteractor.markAsRead(101);
        pullToRefresh(page);
        // A refresh drops the loaded second page and starts again from five items.
        Waits.until(() -> adapter.getItemCount() == 5);
        assertEquals(101, adapter.getArticle(0).id);
        assertEquals(Color.GRAY, title(page, 0).getCurrentTextColor());
    }

    private static TextView title(NewsFragment page, int position) {
        return row(page, position).findViewById(R.id.itemTitle);
    }

    private static void pullToRefresh(NewsFragment page) throws Exception {
        SwipeRefreshLayout swipe = page.getView().findViewById(R.id.swipeRefreshLayout);
        // Reads the refresh listener set on the layout from its private mListener field and calls
        // it directly. This starts the same reload a swipe would, without simulating touch events.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void withTheServerDownTheErrorShowsAndItsRetryReloads() throws Exception {
        NewsFragment page = openAllNews();
        ArticlesAdapter adapter = NewsFragment.getArticlesAdapter(page);
        Waits.until(() -> adapter.getItemCount() == 5);
        // Stopping the server before the refresh makes the reload fail with a network error.
        server.stop();
        pullToRefresh(page);
        View error = page.getView().findViewById(R.id.errorLayoutViewStub);
        Waits.until(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.error_network),
                ((TextView) page.getView().findViewById(R.id.errorMessageTextView)).getText().toString());

        // Restarted on the same port, so the retry button's reload can reach it, and the list
        // comes back with the same five articles.
        server = StubServer.start(Integer.getInteger("stub.port", 8089));
        page.getView().findViewById(R.id.errorRefreshButton).performClick();
        Waits.until(() -> error.getVisibility() == View.GONE);
        assertEquals(5, adapter.getItemCount());
    }

    @Test
    public void itemActionsOpenShareAndBookmark() {
        NewsFragment page = openAllNews();
        ArticlesAdapter adapter = NewsFragment.getArticlesAdapter(page);
        Waits.until(() -> adapter.getItemCount() == 5);
        // The shadow records every activity started from the host activity, and each getNext call
        // consumes one entry, so the checks below must read them in click order.
        ShadowActivity shadow = shadowOf(activity);

        row(page, 0).performClick();
        Intent opened = shadow.getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(101, opened.getIntExtra("extra_article_id", 0));

        row(page, 4).performClick();
        ShadowActivity.IntentForResult post = shadow.getNextStartedActivityForResult();
        assertEquals("https://youtube.com/watch?v=weekly", post.intent.getDataString());
        // An activity started for a result from a fragment carries the fragment's index in the
        // upper 16 bits of the request code, so the mask keeps only the link type's own code.
        assertEquals(LinkType.Youtube.requestCode, post.requestCode & 0xffff);

        row(page, 3).performClick();
        assertEquals("https://ads.example/exchange", shadow.getNextStartedActivity().getDataString());
        // The stub server counts the click under newsRoutes.clicks(1). The wait covers the report
        // being sent in the background after the link opens.
        Waits.until(() -> server.newsRoutes.clicks(1) == 1);

        row(page, 1).findViewById(R.id.relatedImageView).performClick();
        Intent related = shadow.getNextStartedActivity();
        assertEquals(RelatedActivity.class.getName(), related.getComponent().getClassName());
        assertEquals(102, related.getIntExtra("extra_article_id", 0));

        // Sharing wraps a send intent in a chooser, and the inner intent's text holds both the
        // article title and its link.
        row(page, 0).findViewById(R.id.shareImageView).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("Bitcoin holds above its weekly open"));
        assertTrue(text.contains("https://cryptonews.example/news/101"));

        // The icon becomes activated once the bookmark is saved. A fresh interactor then reloads
        // bookmarks from storage with checkBookmarks, and isBookmarked confirms that 101 was
        // persisted.
        row(page, 0).findViewById(R.id.bookmarkImageView).performClick();
        Waits.until(() -> row(page, 0).findViewById(R.id.bookmarkImageView).isActivated());
        BookmarkInteractor stored = App.getAppComponent().newsPresenter(2, "All news").bookmarkInteractor;
        stored.checkBookmarks().subscribeOn(Schedulers.io()).blockingAwait();
        assertTrue(stored.isBookmarked(101));
    }

    @Test
    public void largeRowsShowTheArticlesPictureAsTheAppearanceSwitchAsks() {
        NewsFragment page = openAllNews();
        ArticlesAdapter adapter = NewsFragment.getArticlesAdapter(page);
        Waits.until(() -> adapter.getItemCount() == 5);
        // short rows have no picture; the main article above them has
        assertEquals(View.VISIBLE, row(page, 0).findViewById(R.id.articleImageView).getVisibility());
        assertEquals(View.GONE, row(page, 1).findViewById(R.id.articleImageView).getVisibility());

        // Changing the view-mode preference rebinds the open list, so row 1 gains its picture
        // without reopening the page.
        App.getAppComponent().preferences().setViewMode(ViewMode.LARGE);
        Waits.until(() -> row(page, 1).findViewById(R.id.articleImageView).getVisibility() == View.VISIBLE);
    }
}
