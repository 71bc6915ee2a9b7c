/*
 * Drives the coin search screen under Robolectric against a StubServer, with a fresh server and
 * fresh preferences for every test. Tests reach the screen either through the coins list's toolbar
 * search action or by building it straight from an Intent, then type into the search field.
 * Results, pins and portfolio changes arrive asynchronously, so each check polls the adapter's
 * items with Waits.until. Started activities are read from the application shadow, and database
 * reads go through db so they run off the test thread. The server is stopped after each test so
 * the next setUp can bind the same port.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cryptonews.R;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.presentation.coinmarketcap.alert.CoinAlertActivity;
import com.pribevik.cryptonews.presentation.coinmarketcap.coin.CoinActivity;
import com.pribevik.cryptonews.presentation.coinmarketcap.coins.CoinsFragment;
import com.pribevik.cryptonews.presentation.coinmarketcap.search.CoinSearchActivity;
import com.pribevik.cryptonews.presentation.main.MainActivity;
import com.pribevik.cryptonews.presentation.portfolio.add.AddCoinActivity;
import com.pribevik.cryptonews.support.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import app.client.core.domain.repository.Preferences;
import app.core.main.data.entity.PortfolioCoin;
import app.core.main.presentation.list.ListItem;
import app.news.core.model.MainScreenType;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CoinSearchActivityTest {
    private StubServer server;
    private CoinSearchActivity activity;

    @Before
    public void setUp() {
        // Integer.getInteger reads the stub.port system property and falls back to 8089 when it is
        // unset or not a valid integer.
        server = StubServer.start(Integer.getInteger("stub.port", 8089));
        Preferences preferences = App.getAppComponent().preferences();
        // These are written before any activity is built because the screens read them as they are
        // created; MARKET_CAP is what makes MainActivity host the CoinsFragment that the first
        // test looks for.
        preferences.setLastVersionCode(40);
        preferences.setUserId("u2");
        preferences.setMainScreen(MainScreenType.MARKET_CAP);
    }

    /** Room refuses queries on the main thread, which runs the test. */
    private static <T> T db(java.util.function.Supplier<T> query) {
        // supplyAsync runs the supplier on the common ForkJoinPool, and join blocks the test until
        // it is done, rethrowing any failure wrapped in a CompletionException.
        return java.util.concurrent.CompletableFuture.supplyAsync(query).join();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Intent startedActivity() {
        // The start can follow asynchronous work, so it polls with peekNextStartedActivity, which
        // leaves the intent queued, and only then removes it; each call consumes exactly one
        // started intent.
        Waits.until(() -> shadowOf((Application) RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private List<ListItem> items() {
        // The adapter's list is read again on every call, so polling loops see each update.
        return CoinSearchActivity.getCoinsAdapter(activity).items;
    }

    private View row(int position) {
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        // The RecyclerView has no real window size in Robolectric, so it is measured and laid out
        // at 480 by 2000 to bind view holders; for a position that is not laid out,
        // findViewHolderForAdapterPosition returns null and the call below throws.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 2000);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void typingSearchesRowsActAsOnTheListClearEmptiesAndBackCloses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the CoinsFragment's toolbar carries the search action, so the action is fired on
        // that fragment's menu, the same way a tap would fire it.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CoinsFragment) {
                ((Toolbar) fragment.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
            }
        }
        Intent search = startedActivity();
        assertEquals(CoinSearchActivity.class.getName(), search.getComponent().getClassName());
        // Robolectric only records the started intent, so the captured intent is used to build the
        // search activity by hand.
        activity = Robolectric.buildActivity(CoinSearchActivity.class, search).setup().get();

        ((EditText) activity.findViewById(R.id.searchEditText)).setText("bit");
        // Setting the text starts a search; for "bit" the server returns two coins, with Bitcoin
        // Cash second.
        Waits.until(() -> items().size() == 2);
        assertEquals("Bitcoin Cash", ((ListItem.Coin) items().get(1)).name);

        row(0).findViewById(R.id.coinLayout).performClick();
        assertEquals(CoinActivity.class.getName(), startedActivity().getComponent().getClassName());
        row(0).findViewById(R.id.pinImageView).performClick();
        // Pinning writes to the database first and only then marks the row as fixed, so the test
        // waits for both, taking the first row's coin to have id 1.
        Waits.until(() -> db(() -> App.getAppComponent().database().pinnedCoinDao().isPinned(1)) && ((ListItem.Coin) items().get(0)).getFixed());
        row(1).findViewById(R.id.alertImageView).performClick();
        assertEquals(CoinAlertActivity.class.getName(), startedActivity().getComponent().getClassName());
        row(1).findViewById(R.id.trackImageView).performClick();
        assertEquals(AddCoinActivity.class.getName(), startedActivity().getComponent().getClassName());

        // Clearing must empty the query text and the result list together.
        activity.findViewById(R.id.clearImageView).performClick();
        Waits.until(() -> items().isEmpty());
        assertEquals("", ((EditText) activity.findViewById(R.id.searchEditText)).getText().toString());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The up button is an ImageButton child of the toolbar, so it is found by type; clicking
        // it must finish the activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCoinAddedToThePortfolioIsMarkedInTheResults() {
        activity = Robolectric.buildActivity(CoinSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CoinSearchActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.searchEditText)).setText("bit");
        Waits.until(() -> items().size() == 2 && "Bitcoin Cash".equals(((ListItem.Coin) items().get(1)).name));
        // The coin is not yet held, so its row starts unmarked.
        assertFalse(((ListItem.Coin) items().get(1)).getInPortfolio());

        db(() -> {
            // The coin is added through the interactor off the test thread, and the results should
            // mark it with no new search; the wait that follows checks this.
            App.getAppComponent().portfolioInteractor().addCoin(new PortfolioCoin("bch", 17, 0), Collections.emptyList());
            return true;
        });
        Waits.until(() -> ((ListItem.Coin) items().get(1)).getInPortfolio());
    }

    @Test
    public void withTheServerDownASearchSaysTheNetworkIsDown() {
        activity = Robolectric.buildActivity(CoinSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CoinSearchActivity.class)).setup().get();
        // The test waits for the screen's first list before stopping the server, so the failure is
        // hit by the typed search and not by the first load.
        Waits.until(() -> !items().isEmpty());
        server.stop();
        ((EditText) activity.findViewById(R.id.searchEditText)).setText("bit");
        // The network error is shown as a toast, so the test compares the text of the latest toast
        // from ShadowToast.
        Waits.until(() -> activity.getString(R.string.error_network).equals(ShadowToast.getTextOfLatestToast()));
    }
}
