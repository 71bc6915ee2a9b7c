/*
 * Robolectric tests of the news tabs page hosted by MainActivity, each run against a StubServer
 * started before and stopped after the test. openNewsTabs builds MainActivity and picks out its
 * TabsFragment. Rubrics and offline articles arrive from background work, so the tests poll with
 * Waits.until, which also idles the main looper. They cover the tabs and toolbar screens, which
 * page resumes when rubrics are shown again, and the offline alert's load, mode-off removal and
 * cancel confirmation.
 */
package com.pribevik.cryptonews.presentation.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.cryptonews.R;
import com.google.android.material.tabs.TabLayout;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.presentation.bookmarks.BookmarksActivity;
import com.pribevik.cryptonews.presentation.main.MainActivity;
import com.pribevik.cryptonews.presentation.news.NewsFragment;
import com.pribevik.cryptonews.presentation.search.NewsSearchActivity;
import com.pribevik.cryptonews.presentation.source.NewsFeedSourcesActivity;
import com.pribevik.cryptonews.presentation.source.feed.MyFeedFragment;
import com.pribevik.cryptonews.support.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.main.core.model.OfflineMode;
import app.main.core.presentation.tabs.Rubric;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TabsFragmentTest {
    private StubServer server;

    @Before
    public void startServer() {
        // Integer.getInteger reads the system property stub.port and falls back to 8089 when it is
        // unset or not an integer.
        server = StubServer.start(Integer.getInteger("stub.port", 8089));
        // offline mode is part of the subscription: the settings page turns it off for unpaid users
        BillingClient.ownForTest(App.getInstance(), "subscription_month");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * setup() takes MainActivity through create, start and resume. Only the activity's own
     * fragment manager is searched, not child fragments; the first TabsFragment found is returned,
     * otherwise the test fails with this message.
     */
    private TabsFragment openNewsTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TabsFragment) {
                return (TabsFragment) fragment;
            }
        }
        throw new AssertionError("no news tabs page");
    }

    /**
     * Each call takes the oldest intent still queued by startActivity, so consecutive calls match
     * launches in order; with none queued, getNextStartedActivity gives null and this throws
     * NullPointerException.
     */
    private String startedActivity() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getComponent().getClassName();
    }

    @Test
    public void rubricsFillTheTabsAndTheMenuOpensItsScreens() {
        TabsFragment tabs = openNewsTabs();
        TabLayout tabLayout = tabs.getView().findViewById(R.id.tabLayout);
        // Tabs appear only after the rubrics load in the background, so the count is polled; the
        // server's rubrics must then give five tabs, with My feed first.
        Waits.until(() -> tabLayout.getTabCount() > 0);
        assertEquals(5, tabLayout.getTabCount());
        assertEquals("My feed", tabLayout.getTabAt(0).getText().toString());

        Toolbar toolbar = tabs.getView().findViewById(R.id.toolbar);
        // With flags 0 the item runs as if the user picked it, so each call must start exactly one
        // activity for startedActivity to read.
        toolbar.getMenu().performIdentifierAction(R.id.action_bookmarks, 0);
        assertEquals(BookmarksActivity.class.getName(), startedActivity());
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        assertEquals(NewsSearchActivity.class.getName(), startedActivity());
        toolbar.getMenu().performIdentifierAction(R.id.action_news_feed_sources, 0);
        assertEquals(NewsFeedSourcesActivity.class.getName(), startedActivity());
    }

    @Test
    public void rubricsShownAgainOnTheFirstTabTellThatTabItShows() {
        TabsFragment tabs = openNewsTabs();
        TabLayout tabLayout = tabs.getView().findViewById(R.id.tabLayout);
        Waits.until(() -> tabLayout.getTabCount() > 0);

        // Shows a two-rubric list after the first load; afterwards the fragment at position 0 must
        // be resumed (its isResumed field) and the one at 1 not (its resumed field).
        tabs.showRubrics(Arrays.asList(new Rubric(1, "My feed"), new Rubric(2, "All news")), 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((MyFeedFragment) tabs.pagerAdapter.getFragment(0)).isResumed);
        assertFalse(((NewsFragment) tabs.pagerAdapter.getFragment(1)).resumed);
    }

    @Test
    public void offlineAlertLoadStoresArticlesAndModeOffRemovesThem() {
        // Set before the activity is built, so the page opens in manual offline mode and shows the
        // alert.
        App.getAppComponent().preferences().setOfflineMode(OfflineMode.MODE_MANUAL);
        TabsFragment tabs = openNewsTabs();
        View alert = tabs.getView().findViewById(R.id.offlineAlertLayout);
        Waits.until(() -> alert.getVisibility() == View.VISIBLE);

        tabs.getView().findViewById(R.id.loadOfflineArticlesButton).performClick();
        // Checked right after the click without idling, so the alert must hide synchronously; the
        // progress layout hides only when the background preload ends, after which the file for
        // 102 in en must exist.
        assertEquals(View.GONE, alert.getVisibility());
        View progress = tabs.getView().findViewById(R.id.offlineProgressLayout);
        Waits.until(() -> progress.getVisibility() == View.GONE);
        assertTrue(tabs.presenter.offlineArticleInteractor.file(102, "en").exists());

        App.getAppComponent().preferences().setOfflineMode(OfflineMode.OFF);
        // Removal after turning the mode off happens off the main thread, so it is polled too.
        Waits.until(() -> !tabs.presenter.offlineArticleInteractor.file(102, "en").exists());
    }

    @Test
    public void cancelAsksToConfirmAndStopsThePreload() {
        App.getAppComponent().preferences().setOfflineMode(OfflineMode.MODE_MANUAL);
        TabsFragment tabs = openNewsTabs();
        View alert = tabs.getView().findViewById(R.id.offlineAlertLayout);
        Waits.until(() -> alert.getVisibility() == View.VISIBLE);

        tabs.getView().findViewById(R.id.cancelLoadOfflineArticlesButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, alert.getVisibility());

        tabs.getView().findViewById(R.id.cancelLoadOfflineArticlesButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, alert.getVisibility());
        assertEquals(View.GONE, tabs.getView().findViewById(R.id.offlineProgressLayout).getVisibility());
    }
}
