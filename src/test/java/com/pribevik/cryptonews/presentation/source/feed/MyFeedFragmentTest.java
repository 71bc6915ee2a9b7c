/*
 * Tests the personal feed, the first page of TabsFragment's pager inside MainActivity.
 * openNewsTabs builds MainActivity, finds TabsFragment and waits until page 0 has a view. The
 * tests then reach that page's ArticlesAdapter through its synthetic accessor and check how chosen
 * sources, paging, taps on articles and pull-to-refresh change it. One test stops the StubServer
 * so that loading the next page fails, then starts a new one on the same port so a refresh can
 * succeed.
 */
package com.pribevik.cryptonews.presentation.source.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.cryptonews.R;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.presentation.article.ArticleActivity;
import com.pribevik.cryptonews.presentation.main.MainActivity;
import com.pribevik.cryptonews.presentation.source.NewsFeedSourcesActivity;
import com.pribevik.cryptonews.presentation.tabs.TabsFragment;
import com.pribevik.cryptonews.support.Waits;

import java.util.Collections;
import java.util.HashSet;

import news.app.core.screens.feed.adapter.ArticlesAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyFeedFragmentTest {
    private StubServer server;
    private MainActivity activity;

    @Before
    public void startServer() {
        server = StubServer.start(Integer.getInteger("stub.port", 8089));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * A small exact box of 480 by 120, so that scrolling by 2000 runs past the loaded rows to the
     * end of the list.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 120);
    }

    /** Main on its news tabs, once my feed's page is there. */
    private TabsFragment openNewsTabs() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabsFragment tabs = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TabsFragment) {
                tabs = (TabsFragment) fragment;
            }
        }
        // If more than one TabsFragment is found, the last one is used; the copy into shown exists
        // because the lambda can capture only an effectively final variable.
        TabsFragment shown = tabs;
        // The pager adapter and page 0's view appear only after setup, so both are polled.
        Waits.until(() -> shown.pagerAdapter != null && shown.pagerAdapter.getFragment(0).getView() != null);
        return shown;
    }

    /**
     * setRefreshing(true) shows the spinner without telling the listener, so the private mListener
     * field is read by reflection and called, as a real drag would.
     */
    private static void pullToRefresh(MyFeedFragment feed) {
        SwipeRefreshLayout swipe = feed.getView().findViewById(R.id.swipeRefreshLayout);
        swipe.setRefreshing(true);
        try {
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aFailedNextPageIsNoLongerMarkedOnceARefreshLoads() {
        // Choosing source 1 lets the first page load, five articles.
        App.getAppComponent().preferences().setFeedSources("en", new HashSet<>(Collections.singletonList(1)));
        MyFeedFragment feed = (MyFeedFragment) openNewsTabs().pagerAdapter.getFragment(0);
        ArticlesAdapter adapter = MyFeedFragment.access$getArticlesAdapter$p(feed);
        Waits.until(() -> adapter.getItemCount() == 5);

        // With the server down, scrolling to the end makes the next-page request fail, and the
        // adapter marks endOfList.
        server.stop();
        RecyclerView list = feed.getView().findViewById(R.id.recyclerView);
        layOut(list);
        list.scrollBy(0, 2000);
        Waits.until(() -> adapter.endOfList);

        // Started again on the same port so the app's next request reaches it; the refresh must
        // clear endOfList and reload only the first page, five items.
        server = StubServer.start(Integer.getInteger("stub.port", 8089));
        pullToRefresh(feed);
        Waits.until(() -> !adapter.endOfList);
        assertEquals(5, adapter.getItemCount());
    }

    @Test
    public void withoutSourcesTheEmptyStateShowsAndChosenSourcesFillTheFeed() {
        TabsFragment shown = openNewsTabs();
        ((ViewPager) shown.getView().findViewById(R.id.viewPager)).setCurrentItem(0);
        MyFeedFragment feed = (MyFeedFragment) shown.pagerAdapter.getFragment(0);
        View empty = feed.getView().findViewById(R.id.noSourcesViewStub);
        // With no sources chosen, the empty state appears after the page loads, so it is polled.
        Waits.until(() -> empty.getVisibility() == View.VISIBLE);

        feed.getView().findViewById(R.id.addSource).performClick();
        assertEquals(NewsFeedSourcesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Storing sources in Preferences while the page is open is enough to fill the feed; no
        // other call is made.
        App.getAppComponent().preferences().setFeedSources("en", new HashSet<>(Collections.singletonList(1)));
        ArticlesAdapter adapter = MyFeedFragment.access$getArticlesAdapter$p(feed);
        Waits.until(() -> adapter.getItemCount() == 5);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(101, adapter.getArticle(0).id);

        RecyclerView list = feed.getView().findViewById(R.id.recyclerView);
        layOut(list);
        // Scrolling past the end loads the next page, so the five loaded rows grow to eight.
        list.scrollBy(0, 2000);
        Waits.until(() -> adapter.getItemCount() == 8);

        // Scrolls back and lays out again so row 0 has a holder to click.
        list.scrollToPosition(0);
        layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), opened.getComponent().getClassName());
        // The article intent carries the first article's id, 101.
        assertEquals(101, opened.getIntExtra("extra_article_id", 0));

        // a pull to refresh stops its spinner once the feed has reloaded
        SwipeRefreshLayout swipe = feed.getView().findViewById(R.id.swipeRefreshLayout);
        pullToRefresh(feed);
        Waits.until(() -> !swipe.isRefreshing());
        // The refresh drops the second page and reloads only the first five.
        assertEquals(5, adapter.getItemCount());
    }
}
