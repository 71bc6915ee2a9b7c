package com.pribevik.cryptonews.presentation.coinmarketcap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cryptonews.R;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.presentation.coinmarketcap.coins.CoinsFragment;
import com.pribevik.cryptonews.presentation.main.MainActivity;
import com.pribevik.cryptonews.support.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.client.core.domain.repository.Preferences;
import app.core.main.presentation.list.ListItem;
import app.news.core.model.MainScreenType;
import app.news.core.ui.market.coins.adapter.CoinsAdapter;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CoinsFragmentTest {
    private static final int PORT = Integer.getInteger("stub.port", 8089);
    private StubServer server;
    private Preferences preferences;
    private View view;

    @Before
    public void setUp() {
        server = StubServer.start(PORT);
        preferences = App.getAppComponent().preferences();
        preferences.setLastVersionCode(40);
        preferences.setUserId("u2");
        preferences.setMainScreen(MainScreenType.MARKET_CAP);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Main opens on the coins page, as the stored main-screen type says. */
    private CoinsFragment openCoins() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CoinsFragment) {
                view = fragment.getView();
                return (CoinsFragment) fragment;
            }
        }
        throw new AssertionError("no coins page");
    }

    private List<ListItem> items() {
        return ((CoinsAdapter) ((RecyclerView) view.findViewById(R.id.recyclerView)).getAdapter()).items;
    }

    private String slug(int position) {
        return ((ListItem.Coin) items().get(position)).slug;
    }

    private void waitForItems(int count) {
        Waits.until(() -> items().size() == count);
    }

    @Test
    public void pinnedCoinsComeFirstThenPagesLoadOnScrollAndRefreshReloads() throws Exception {
        App.getAppComponent().database().coinDao().insert(5, "solana");
        openCoins();
        waitForItems(11);
        assertEquals("solana", slug(0));
        assertEquals(ListItem.Separator.INSTANCE, items().get(1));
        assertEquals("bitcoin", slug(2));
        Waits.until(() -> view.findViewById(R.id.includeHolder).getVisibility() == View.VISIBLE);
        assertEquals("$2.13T", ((TextView) view.findViewById(R.id.marketCapTextView)).getText().toString());

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.scrollBy(0, 5000);
        waitForItems(21);
        assertEquals("uniswap", slug(20));

        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        waitForItems(11);
    }

    @Test
    public void serverDownShowsTheErrorAndRetryReloads() {
        server.stop();
        openCoins();
        View errorLayout = view.findViewById(R.id.errorLayout);
        Waits.until(() -> errorLayout.getVisibility() == View.VISIBLE);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_network),
                ((TextView) view.findViewById(R.id.errorMessageTextView)).getText().toString());

        server = StubServer.start(PORT);
        view.findViewById(R.id.errorRefreshButton).performClick();
        waitForItems(11);
        assertEquals(View.GONE, errorLayout.getVisibility());
    }
}
