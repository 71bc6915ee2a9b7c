/*
 * Exercises the market-cap coin list hosted in MainActivity against a StubServer: pinned rows,
 * paging and refresh, the error view and retry, inserted header rows, sort, period and currency
 * choices, pin moves, drag reordering, and each row's open, alert and track buttons. openCoins
 * builds MainActivity and keeps the CoinsFragment's root view in view, which items, slug, row and
 * waitForItems all read, so every test calls it first. Loads are asynchronous and are awaited by
 * polling the adapter; work posted to the main looper is flushed with idle. Private fields of
 * SwipeRefreshLayout and ItemTouchHelper are read by reflection so refresh and drag can run
 * without gestures.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cryptonews.R;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.presentation.coinmarketcap.alert.CoinAlertActivity;
import com.pribevik.cryptonews.presentation.coinmarketcap.coin.CoinActivity;
import com.pribevik.cryptonews.presentation.coinmarketcap.global.alerts.GlobalAlertsActivity;
import com.pribevik.cryptonews.presentation.notifications.NotificationsActivity;
import com.pribevik.cryptonews.presentation.portfolio.add.AddCoinActivity;
import com.pribevik.cryptonews.presentation.subscription.SubscriptionActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import java.util.List;

import app.client.core.domain.repository.Preferences;
import app.core.main.data.dao.user.PortfolioCoinDao;
import app.core.main.data.entity.PortfolioCoin;
import app.core.main.presentation.list.ListItem;
import app.news.core.model.ProfitPeriod;
import app.news.core.ui.market.coins.SortType;
import app.news.core.model.MainScreenType;
import app.news.core.ui.market.coins.adapter.CoinsAdapter;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CoinsFragmentTest {
    /**
     * A single port is used to start, restart and mimic the server, so the silent socket in the
     * paging test binds the very address the app calls.
     */
    private static final int PORT = Integer.getInteger("stub.port", 8089);
    private StubServer server;
    private Preferences preferences;
    /**
     * Holds nothing until openCoins runs, and every helper that reads rows depends on it.
     */
    private View view;

    @Before
    public void setUp() {
        server = StubServer.start(PORT);
        preferences = App.getAppComponent().preferences();
        preferences.setLastVersionCode(40);
        preferences.setUserId("u2");
        preferences.setMainScreen(MainScreenType.MARKET_CAP);
    }

    /** Room refuses queries on the main thread, which runs the test. */
    private static <T> T db(java.util.function.Supplier<T> query) {
        return java.util.concurrent.CompletableFuture.supplyAsync(query).join();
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
        // Positions count every row the adapter holds, separators and header rows included, not
        // only coins.
        return ((CoinsAdapter) ((RecyclerView) view.findViewById(R.id.recyclerView)).getAdapter()).items;
    }

    private String slug(int position) {
        // The cast throws ClassCastException if the row at that position is a separator or a
        // header row.
        return ((ListItem.Coin) items().get(position)).slug;
    }

    private void waitForItems(int count) {
        Waits.until(() -> items().size() == count);
    }

    @Test
    public void pinnedCoinsComeFirstThenPagesLoadOnScrollAndRefreshReloads() throws Exception {
        // The pin is written before the list opens, so the first load places solana ahead of the
        // separator.
        App.getAppComponent().database().pinnedCoinDao().insert(5, "solana");
        openCoins();
        // Eleven rows: the pinned coin, the separator, then the server's first page, starting with
        // bitcoin.
        waitForItems(11);
        assertEquals("solana", slug(0));
        assertEquals(ListItem.Separator.INSTANCE, items().get(1));
        assertEquals("bitcoin", slug(2));
        // The market-cap header fills in apart from the rows, so its visibility is polled before
        // its text is read.
        Waits.until(() -> view.findViewById(R.id.includeHolder).getVisibility() == View.VISIBLE);
        assertEquals("$2.13T", ((TextView) view.findViewById(R.id.marketCapTextView)).getText().toString());

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // Scrolling well past the end triggers the next page, which adds ten rows and brings the
        // count from 11 to 21.
        recyclerView.scrollBy(0, 5000);
        waitForItems(21);
        assertEquals("uniswap", slug(20));

        // SwipeRefreshLayout keeps its listener in the private field mListener; calling onRefresh
        // on it runs a refresh with no swipe, and the reload drops the second page back to 11
        // rows.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        waitForItems(11);
    }

    @Test
    public void theNextPageLoadsBelowTheCoinsShown() throws Exception {
        openCoins();
        waitForItems(11);
        // Stopping the server frees the port for the socket below, and try-with-resources closes
        // that socket before the server is restarted on the same port.
        server.stop();
        // a server that takes the request and answers nothing: the page stays loading
        try (ServerSocket silent = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"))) {
            ((RecyclerView) view.findViewById(R.id.recyclerView)).scrollBy(0, 5000);
            // A visible progress bar shows the page request is in flight and waiting on the silent
            // socket.
            Waits.until(() -> view.findViewById(R.id.progressBar).getVisibility() == View.VISIBLE);
            shadowOf(Looper.getMainLooper()).idle();
            // Even after the looper is idled, the pending page has added no rows, so the loading
            // state shows outside the list.
            assertEquals(11, items().size());
        }
        // The server is restarted so the stop in the @After method has a running server to stop.
        server = StubServer.start(PORT);
    }

    @Test
    public void shownTopCoinsAndFavoritesRowsAreInsertedWhereTheyAre() {
        CoinsFragment coins = openCoins();
        waitForItems(11);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        List<Integer> inserted = new java.util.ArrayList<>();
        // The observer records only where rows are inserted, so a full reset, which calls
        // onChanged instead, would leave the list empty and fail the check.
        recyclerView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
            }
        });
        coins.setTopCoinsVisible(true);
        coins.setFavoritesVisible(true);
        // The visibility changes post their work to the main looper, so it is idled before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        // Both rows go in right after the eleven loaded rows, top coins at 11 and then favorites
        // at 12.
        assertEquals(java.util.Arrays.asList(11, 12), inserted);
        assertEquals(ListItem.Favorites.INSTANCE, items().get(12));
    }

    @Test
    public void serverDownShowsTheErrorAndRetryReloads() {
        // The server is stopped before the list opens, so the very first load fails and shows the
        // error layout.
        server.stop();
        openCoins();
        View errorLayout = view.findViewById(R.id.errorLayout);
        Waits.until(() -> errorLayout.getVisibility() == View.VISIBLE);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_network),
                ((TextView) view.findViewById(R.id.errorMessageTextView)).getText().toString());

        // The server is back before Retry is tapped, so the reload succeeds and the error layout
        // goes away again.
        server = StubServer.start(PORT);
        view.findViewById(R.id.errorRefreshButton).performClick();
        waitForItems(11);
        assertEquals(View.GONE, errorLayout.getVisibility());
    }

    private View row(int position) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // At 4000 pixels tall every loaded row, up to position 6 and past it, gets a bound view
        // holder.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 4000);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private void pick(int position) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // With a null view, performItemClick still calls the dialog's item listener with that
        // position; the idle lets the work it posts run.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent startedActivity() {
        // This does not wait and returns null if nothing has started yet, so callers whose start
        // follows asynchronous work poll peekNextStartedActivity first.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void menuRoutesThenSortPeriodAndCurrencyReorderAndAreStoredPinsMoveAndDragStoresTheirOrder() throws Exception {
        openCoins();
        waitForItems(11);
        ((Toolbar) view.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_notifications, 0);
        assertEquals(NotificationsActivity.class.getName(), startedActivity().getComponent().getClassName());
        Waits.until(() -> view.findViewById(R.id.includeHolder).getVisibility() == View.VISIBLE);
        view.findViewById(R.id.alertsImageView).performClick();
        assertEquals(GlobalAlertsActivity.class.getName(), startedActivity().getComponent().getClassName());

        // The assertions tie index 1 of the sort dialog to SortType.PRICE_DESC and show that the
        // choice is stored in preferences.
        view.findViewById(R.id.sortTypeSelector).performClick();
        pick(1);
        Waits.until(() -> items().size() == 11 && "bitcoin".equals(slug(1)) && "ethereum".equals(slug(2)) && "bnb".equals(slug(3)));
        assertEquals(SortType.PRICE_DESC, preferences.sortType());
        // The direction toggle flips the stored sort to PRICE_ASC, so the cheapest coin,
        // shiba-inu, moves to the top of the coins.
        view.findViewById(R.id.sortDirection).performClick();
        Waits.until(() -> items().size() == 11 && "shiba-inu".equals(slug(1)));
        assertEquals(SortType.PRICE_ASC, preferences.sortType());

        view.findViewById(R.id.profitModeSelector).performClick();
        // Index 0 of the profit-period dialog is PERIOD_1H, and the change column switches to the
        // 1h value.
        pick(0);
        Waits.until(() -> items().size() == 11 && "+1.50%".equals(((ListItem.Coin) items().get(1)).getChange()));
        assertEquals(ProfitPeriod.PERIOD_1H, preferences.getProfitPeriod());
        view.findViewById(R.id.currencySelector).performClick();
        // The currency dialog is shown by posted work, so the looper is idled before it is looked
        // up; otherwise getLatestDialog would still return the previous dialog.
        shadowOf(Looper.getMainLooper()).idle();
        pick(1);
        Waits.until(() -> items().size() == 11 && ((ListItem.Coin) items().get(1)).getPrice().startsWith("\u20ac"));
        assertEquals("EUR", preferences.currencyCode());
        // at the portfolio's rates (units per USD), a price below 1 to eight decimals
        assertEquals("\u20ac0.00002208", ((ListItem.Coin) items().get(1)).getPrice());
        view.findViewById(R.id.currencySelector).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Index 5 of the currency dialog gives prices in BTC.
        pick(5);
        Waits.until(() -> items().size() == 11 && ((ListItem.Coin) items().get(2)).getPrice().startsWith("BTC"));
        assertEquals("BTC 0.00000171", ((ListItem.Coin) items().get(2)).getPrice());

        // Pinning row 4 moves its coin to the top, above a separator, and the row count stays at
        // 11.
        row(4).findViewById(R.id.pinImageView).performClick();
        Waits.until(() -> items().size() == 11 && items().get(1) == ListItem.Separator.INSTANCE);
        String first = slug(0);
        // A second pin from row 4; idleFor lets a delayed step run, after which the separator sits
        // at position 2 with both pinned coins above it and the first pin still in first place.
        row(4).findViewById(R.id.pinImageView).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Waits.until(() -> items().size() == 11 && items().get(2) == ListItem.Separator.INSTANCE);
        assertEquals(first, slug(0));

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        Field callbackField = ItemTouchHelper.class.getDeclaredField("mCallback");
        callbackField.setAccessible(true);
        // The ItemTouchHelper is the RecyclerView's first item decoration, and its callback is
        // read from the private field mCallback.
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) callbackField.get(recyclerView.getItemDecorationAt(0));
        // Called only for its layout, so view holders exist for the positions read next.
        row(0);
        RecyclerView.ViewHolder firstRow = recyclerView.findViewHolderForAdapterPosition(0);
        // A pinned row can move over another pinned row at position 1, but it cannot cross the
        // separator at position 2.
        assertTrue(drag.onMove(recyclerView, firstRow, recyclerView.findViewHolderForAdapterPosition(1)));
        assertFalse(drag.onMove(recyclerView, firstRow, recyclerView.findViewHolderForAdapterPosition(2)));
        // Ending the drag stores the new pin order, which puts the coin that was first into second
        // place in the database.
        drag.clearView(recyclerView, firstRow);
        Waits.until(() -> first.equals(db(() -> App.getAppComponent().database().pinnedCoinDao().getAll()).get(1).slug));
        assertEquals(slug(0), db(() -> App.getAppComponent().database().pinnedCoinDao().getAll()).get(0).slug);
    }

    @Test
    public void rowsOpenTheCoinAlertsWithinTheFreeLimitsAndTrackTogglesThePortfolio() {
        PortfolioCoinDao portfolio = App.getAppComponent().database().portfolioCoinDao();
        // Five coins are held before the list opens; with these, row 6's track button opens the
        // subscription screen, and after coin 1 is removed it opens AddCoinActivity.
        for (int id : new int[]{1, 2, 3, 4, 7}) {
            portfolio.insert(new PortfolioCoin("p" + id, id, id));
        }
        openCoins();
        waitForItems(11);
        row(1).findViewById(R.id.coinLayout).performClick();
        Intent coin = startedActivity();
        assertEquals(CoinActivity.class.getName(), coin.getComponent().getClassName());
        // Row 1 is the coin with id 1, passed under the extra_coin_id key.
        assertEquals(1, coin.getIntExtra("extra_coin_id", 0));
        row(1).findViewById(R.id.alertImageView).performClick();
        // Row 1's bell opens the coin screen with EXTRA_SHOW_ALERTS set to true.
        assertTrue(startedActivity().getBooleanExtra(CoinActivity.EXTRA_SHOW_ALERTS, false));
        // Row 2's bell starts CoinAlertActivity only after asynchronous work, so the start is
        // polled first.
        row(2).findViewById(R.id.alertImageView).performClick();
        Waits.until(() -> shadowOf((Application) RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(CoinAlertActivity.class.getName(), startedActivity().getComponent().getClassName());

        row(6).findViewById(R.id.trackImageView).performClick();
        Waits.until(() -> shadowOf((Application) RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(SubscriptionActivity.class.getName(), startedActivity().getComponent().getClassName());
        row(1).findViewById(R.id.trackImageView).performClick();
        // Tracking a coin that is already held removes it from the database and clears the row's
        // portfolio mark, and starts no activity.
        Waits.until(() -> db(() -> portfolio.findByCoinId(1)) == null && !((ListItem.Coin) items().get(1)).getInPortfolio());
        // With one coin fewer held, the same row that opened the subscription now opens
        // AddCoinActivity.
        row(6).findViewById(R.id.trackImageView).performClick();
        Waits.until(() -> shadowOf((Application) RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(AddCoinActivity.class.getName(), startedActivity().getComponent().getClassName());
    }

    @Test
    public void bellPastTheFreeAlertsOpensTheSubscription() {
        // The user id is set before the list opens, and with "u5" row 6's bell opens the
        // subscription screen instead of an editor.
        preferences.setUserId("u5");
        openCoins();
        waitForItems(11);
        row(6).findViewById(R.id.alertImageView).performClick();
        Waits.until(() -> shadowOf((Application) RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(SubscriptionActivity.class.getName(), startedActivity().getComponent().getClassName());
    }

    @Test
    public void anAlertMadeFromARowsBellLightsThatBell() {
        openCoins();
        waitForItems(11);
        assertFalse(((ListItem.Coin) items().get(2)).hasAlert);
        row(2).findViewById(R.id.alertImageView).performClick();
        Waits.until(() -> shadowOf((Application) RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Robolectric does not launch the editor, so it is built from the captured intent and
        // waits for the current price before saving.
        CoinAlertActivity editor = Robolectric.buildActivity(CoinAlertActivity.class, startedActivity()).setup().get();
        Waits.until(() -> ((TextView) editor.findViewById(R.id.currentPriceTextView)).getText().length() > 0);
        editor.findViewById(R.id.saveButton).performClick();
        Waits.until(editor::isFinishing);

        // After the save the row's hasAlert flag updates without reopening the list, and the bound
        // bell view shows it as activated.
        Waits.until(() -> ((ListItem.Coin) items().get(2)).hasAlert);
        assertTrue(row(2).findViewById(R.id.alertImageView).isActivated());
    }
}
