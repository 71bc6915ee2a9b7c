/*
 * Opens main's portfolio page over holdings written straight to Room and checks the list, the
 * header totals and the actions on them. hold writes one holding: a coin row, an optional USD
 * purchase and a cached quote, all sharing the coin id. It must run before openPortfolio.
 * openPortfolio builds main and stores the activity and the page's view in fields that adapter,
 * symbols, text and row read. Figures are checked first against cached quotes and, after a
 * refresh, against the stub server's. Rows and dialogs are driven by direct clicks, followed by
 * Waits.until or an idled main looper.
 */
package com.pribevik.cryptonews.presentation.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cryptonews.R;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.data.db.CryptoNewsDatabase;
import com.pribevik.cryptonews.presentation.main.MainActivity;
import com.pribevik.cryptonews.presentation.portfolio.coin.PortfolioCoinActivity;
import com.pribevik.cryptonews.presentation.portfolio.coins.PortfolioFragment;
import com.pribevik.cryptonews.presentation.portfolio.coins.adapter.PortfolioCoinsAdapter;
import com.pribevik.cryptonews.presentation.portfolio.coins.model.CoinsSortType;
import com.pribevik.cryptonews.presentation.portfolio.search.SelectCoinActivity;
import com.pribevik.cryptonews.presentation.subscription.SubscriptionActivity;
import com.pribevik.cryptonews.support.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import app.client.core.domain.repository.Preferences;
import app.core.main.data.entity.PortfolioCoin;
import app.core.main.data.entity.PortfolioPurchase;
import app.core.shared.data.entity.portfolio.CoinQuote;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PortfolioFragmentTest {
    /**
     * The port comes from the stub.port system property, with 8089 as the default.
     */
    private static final int PORT = Integer.getInteger("stub.port", 8089);
    private StubServer server;
    private Preferences preferences;
    private CryptoNewsDatabase database;
    /**
     * activity and view are set by openPortfolio; the helpers that read them fail with a
     * NullPointerException if called before it.
     */
    private MainActivity activity;
    private View view;

    @Before
    public void setUp() {
        server = StubServer.start(PORT);
        preferences = App.getAppComponent().preferences();
        preferences.setLastVersionCode(40);
        preferences.setUserId("u2");
        database = App.getAppComponent().database();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A portfolio coin with one purchase in USD (none when amount is 0) and a cached quote. */
    private void hold(String id, int coinId, int position, double amount, double price, String symbol, double quotePrice) {
        // change24h defaults to 0, so the quote carries no daily change unless a test asks for
        // one.
        hold(id, coinId, position, amount, price, symbol, quotePrice, 0);
    }

    private void hold(String id, int coinId, int position, double amount, double price, String symbol, double quotePrice, double change24h) {
        database.portfolioCoinDao().insert(new PortfolioCoin(id, coinId, position));
        // A zero amount skips the purchase, leaving a coin with nothing bought. The purchase id is
        // the coin id plus "-1", and its name is the symbol plus " 1".
        if (amount != 0) {
            database.portfolioPurchaseDao().insert(new PortfolioPurchase(id + "-1", symbol + " 1", amount, price, "USD", 0, id));
        }
        database.coinInformationDao().insert(new CoinQuote(coinId, quotePrice, symbol, symbol, "", 0, change24h, 0));
    }

    /** Main, switched to its portfolio page. */
    private PortfolioFragment openPortfolio() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Returns the first PortfolioFragment found; if main shows none, the AssertionError fails
        // the test.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PortfolioFragment) {
                view = fragment.getView();
                return (PortfolioFragment) fragment;
            }
        }
        throw new AssertionError("no portfolio page");
    }

    private PortfolioCoinsAdapter adapter() {
        return (PortfolioCoinsAdapter) ((RecyclerView) view.findViewById(R.id.recyclerView)).getAdapter();
    }

    private List<String> symbols() {
        List<String> symbols = new ArrayList<>();
        // Calls adapter() on each pass, so it reads whatever adapter the list holds now; symbols
        // come out in display order.
        for (int i = 0; i < adapter().getItemCount(); i++) {
            symbols.add(adapter().getItem(i).getSymbol());
        }
        return symbols;
    }

    /** Room refuses queries on the main thread. */
    private static <T> T offMain(java.util.concurrent.Callable<T> query) throws Exception {
        return java.util.concurrent.Executors.newSingleThreadExecutor().submit(query).get();
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private View row(int position) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // Measuring and laying out at 1000 by 2000 gives the requested position a bound holder;
        // without it, findViewHolderForAdapterPosition returns null.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1000, 2000);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void holdingsShowWithCachedQuotesZeroAmountLastAndRefreshFetchesQuotes() throws Exception {
        // USDT has position 0 and no purchase, and BTC has position 1, yet BTC is listed first:
        // the zero-amount coin goes last regardless of its position.
        hold("p0", 3, 0, 0, 0, "USDT", 1.0);
        hold("p1", 1, 1, 0.5, 20000, "BTC", 60000);
        openPortfolio();
        Waits.until(() -> adapter().getItemCount() == 2);
        assertEquals(List.of("BTC", "USDT"), symbols());
        // With the cached quote, 0.5 × 60,000 = 30,000 against a cost of 0.5 × 20,000 = 10,000, so
        // the 20,000 profit is +200%; USDT adds nothing to the header total.
        assertEquals("$ 30,000.00", adapter().getItem(0).getBalanceFormatted());
        assertEquals("$ 30,000.00", text(R.id.portfolioInformationBalancePrimary));
        assertEquals("+200.00%", text(R.id.portfolioInformationProfitPercent));

        // The swipe gesture is hard to drive, so the listener is read by reflection from
        // SwipeRefreshLayout's private mListener field and called directly.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        // the stub server's quote: 64,250 USD a bitcoin
        Waits.until(() -> "$ 32,125.00".equals(adapter().getItem(0).getBalanceFormatted()));
        // The header follows the row: 0.5 × 64,250 = 32,125.
        assertEquals("$ 32,125.00", text(R.id.portfolioInformationBalancePrimary));
    }

    @Test
    public void sortDirectionAndProfitPeriodAreStoredAndApplied() {
        // BTC's quote carries a daily change of 25; ETH holds 2 bought at 1,000 against a 3,000
        // quote.
        hold("p1", 1, 0, 0.5, 20000, "BTC", 60000, 25);
        hold("p2", 2, 1, 2, 1000, "ETH", 3000);
        openPortfolio();
        Waits.until(() -> adapter().getItemCount() == 2);
        assertEquals(List.of("BTC", "ETH"), symbols());

        // One tap on the direction control reverses the order to ETH, BTC and stores DATE_DESC.
        view.findViewById(R.id.sortDirection).performClick();
        Waits.until(() -> symbols().equals(List.of("ETH", "BTC")));
        assertEquals(CoinsSortType.DATE_DESC, preferences.getPortfolioSortType());

        // 24h: the profit since the price a day ago, 25% lower for bitcoin
        view.findViewById(R.id.profitModeSelector).performClick();
        // Idling the main looper lets the picker dialog show before its list is used; item 1 is
        // the 24h choice.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getListView().performItemClick(null, 1, 1);
        // After the reverse sort BTC sits at index 1; its 24h profit reads +25.00% and the
        // selector shows "24h".
        Waits.until(() -> "+25.00%".equals(adapter().getItem(1).getProfitPercentText().toString()));
        assertEquals("24h", text(R.id.profitModeSelector));
    }

    @Test
    public void rowOpensTheCoinAndDeleteRemovesItAfterYes() throws Exception {
        hold("p1", 1, 0, 0.5, 20000, "BTC", 60000);
        openPortfolio();
        Waits.until(() -> adapter().getItemCount() == 1);

        // The started intent names the coin screen and carries the holding's id "p1" under
        // extra_portfolio_coin_id.
        row(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PortfolioCoinActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("p1", intent.getStringExtra("extra_portfolio_coin_id"));

        // The row's delete button opens a dialog. Yes removes the coin and its purchase, and the
        // page falls back to its empty layout.
        row(0).findViewById(R.id.deleteButton).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Waits.until(() -> view.findViewById(R.id.noCoinsLayout).getVisibility() == View.VISIBLE);
        assertNull(offMain(() -> database.portfolioCoinDao().findByCoinId(1)));
        assertEquals(0, (int) offMain(() -> database.portfolioPurchaseDao().getAll().size()));

        // The empty layout's add button starts coin search.
        view.findViewById(R.id.noCoinsAddCoinButton).performClick();
        assertEquals(SelectCoinActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLossReadsWithOneMinusInTheHeaderAndTheRow() {
        // Bought at 80,000, the holding cost 40,000 and is worth 0.5 × 60,000 = 30,000, a loss of
        // 10,000.
        hold("p1", 1, 0, 0.5, 80000, "BTC", 60000);
        openPortfolio();
        Waits.until(() -> adapter().getItemCount() == 1);
        // The header puts the sign before the currency symbol and the row puts the symbol last,
        // each with a single minus.
        assertEquals("- $10,000.00", text(R.id.portfolioInformationProfitValue));
        assertEquals("-10,000.00 $", adapter().getItem(0).getProfitValueText().toString());
    }

    @Test
    public void aSixthCoinOnTheFreePlanOpensTheSubscription() {
        // Five coins with ids and positions 1 to 5, each holding 1 unit bought at 1. With these
        // five present, the toolbar's add action starts SubscriptionActivity.
        for (int i = 1; i <= 5; i++) {
            hold("p" + i, i, i, 1, 1, "C" + i, 1);
        }
        openPortfolio();
        Waits.until(() -> adapter().getItemCount() == 5);
        ((androidx.appcompat.widget.Toolbar) view.findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.action_add, 0);
        assertEquals(SubscriptionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void largeRowsAlsoShowTheAmountPriceAndProfitAsTheAppearanceSwitchAsks() {
        hold("p1", 1, 0, 0.5, 20000, "BTC", 60000);
        openPortfolio();
        Waits.until(() -> adapter().getItemCount() == 1);
        // In the default view mode the quantity and profit value are hidden.
        assertEquals(View.GONE, row(0).findViewById(R.id.quantityTextView).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.profitValueTextView).getVisibility());

        // The preference changes while the page is open, and the wait shows that the rows pick it
        // up. The profit is 0.5 × 60,000 − 10,000 = 20,000.
        preferences.setPortfolioViewMode(app.news.core.model.ViewMode.LARGE);
        Waits.until(() -> row(0).findViewById(R.id.quantityTextView).getVisibility() == View.VISIBLE);
        assertEquals("0.50000000", ((TextView) row(0).findViewById(R.id.quantityTextView)).getText().toString());
        assertEquals("+20,000.00 $", ((TextView) row(0).findViewById(R.id.profitValueTextView)).getText().toString());
    }
}
