/*
 * Tests the add-coin screen, where a coin is chosen and its purchases are entered before being
 * stored in the portfolio. openWithEthereum builds the activity from an intent and waits until the
 * presenter holds coin 2, its first purchase is priced at ETH_IN_BTC and the price field is
 * filled. row lays the list out large enough to bind every row. With one purchase, row 0 is the
 * coin, row 1 the add-purchase action, row 2 the purchase and row 3 the submit button. Some tests
 * reach the screen through the select-coin screen, using helpers from SelectCoinActivityTest.
 */
package com.pribevik.cryptonews.presentation.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.cryptonews.R;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.data.db.CryptoNewsDatabase;
import com.pribevik.cryptonews.presentation.portfolio.add.AddCoinActivity;
import com.pribevik.cryptonews.presentation.portfolio.coins.adapter.PortfolioCoinsAdapter;
import com.pribevik.cryptonews.presentation.portfolio.search.SelectCoinActivity;
import com.pribevik.cryptonews.support.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import app.core.common.presentation.portfolio.add.items.CoinListItem;
import app.core.main.data.entity.PortfolioPurchase;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AddCoinActivityTest {
    private static final int PORT = Integer.getInteger("stub.port", 8089);
    /**
     * The stub server's ETH price expressed in bitcoin: 3120.5 USD divided by 64250 USD is about
     * 0.048568, the price a BTC-denominated purchase starts with.
     */
    private static final double ETH_IN_BTC = 3120.5 / 64250.0;
    private StubServer server;
    private AddCoinActivity activity;

    @Before
    public void setUp() {
        server = StubServer.start(PORT);
        App.getAppComponent().preferences().setLastVersionCode(40);
        App.getAppComponent().preferences().setUserId("u2");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private List<CoinListItem.PurchaseListItem> purchases() {
        List<CoinListItem.PurchaseListItem> purchases = new ArrayList<>();
        // getItems holds the coin, action and purchase items together; only the purchase items are
        // collected, in list order.
        for (CoinListItem item : activity.presenter.getItems()) {
            if (item instanceof CoinListItem.PurchaseListItem) {
                purchases.add((CoinListItem.PurchaseListItem) item);
            }
        }
        return purchases;
    }

    /** The row on screen once the list shows what the presenter holds. */
    private View row(int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The adapter catches up with the presenter asynchronously, so row waits for the two
        // counts to match before laying out.
        Waits.until(() -> list.getAdapter().getItemCount() == activity.presenter.getItems().size());
        // A measure spec of 0 means UNSPECIFIED on both axes, and the 1000 by 4000 layout is tall
        // enough to bind every row at once.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private AddCoinActivity openWithEthereum(Intent intent) {
        activity = Robolectric.buildActivity(AddCoinActivity.class, intent).setup().get();
        // The coin and its price arrive from the server. The price is a computed double, so it is
        // compared within a 1e-9 tolerance.
        Waits.until(() -> activity.presenter.getCoin().getCoinId() == 2 && !purchases().isEmpty()
                && Math.abs(purchases().get(0).getPrice() - ETH_IN_BTC) < 1e-9);
        // The edit text fills after the presenter's item changes, so this second wait keeps tests
        // from reading an empty price.
        Waits.until(() -> !((EditText) row(2).findViewById(R.id.priceEditText)).getText().toString().isEmpty());
        return activity;
    }

    @Test
    public void aCoinPickedFromThePortfolioIsStoredWithItsPurchaseAndListed() throws Exception {
        // The portfolio view and the intent come from SelectCoinActivityTest helpers. Clicking row
        // 1 of the ten listed coins starts the add-coin screen with Ethereum.
        View portfolio = SelectCoinActivityTest.emptyPortfolio();
        SelectCoinActivity selectCoin = Robolectric.buildActivity(SelectCoinActivity.class, SelectCoinActivityTest.add(portfolio)).setup().get();
        RecyclerView coins = selectCoin.findViewById(R.id.recyclerView);
        Waits.until(() -> coins.getAdapter().getItemCount() == 10);
        SelectCoinActivityTest.row(coins, 1).performClick();
        openWithEthereum(shadowOf(selectCoin).getNextStartedActivity());
        assertEquals("Purchase 1", purchases().get(0).getTitle());
        assertEquals("BTC", purchases().get(0).getCurrency());

        ((EditText) row(2).findViewById(R.id.amountEditText)).setText("2");
        Waits.until(() -> row(3).findViewById(R.id.submitButton).isEnabled());
        row(3).findViewById(R.id.submitButton).performClick();
        Waits.until(() -> activity.isFinishing());

        CryptoNewsDatabase database = App.getAppComponent().database();
        // Runs the query on a separate thread and blocks on the future, so database access stays
        // off the main thread.
        List<PortfolioPurchase> stored = Executors.newSingleThreadExecutor().submit(() -> database.portfolioPurchaseDao().getAll()).get();
        assertEquals(1, stored.size());
        assertEquals(2.0, stored.get(0).quantity, 0);
        assertEquals(ETH_IN_BTC, stored.get(0).price, 1e-9);
        assertEquals("BTC", stored.get(0).currency);

        RecyclerView list = portfolio.findViewById(R.id.recyclerView);
        Waits.until(() -> list.getAdapter().getItemCount() == 1);
        PortfolioCoinsAdapter holdings = (PortfolioCoinsAdapter) list.getAdapter();
        assertEquals("ETH", holdings.getItem(0).getSymbol());
        // The balance is 2 coins at 3120.5 USD, which is 6241.00.
        assertEquals("$ 6,241.00", holdings.getItem(0).getBalanceFormatted());
        // bought at today's BTC price: no profit, at the rates that add coin stored
        assertEquals(0, holdings.getItem(0).getProfitPercent(), 0.01);
    }

    @Test
    public void aSecondPurchaseMarksBothAndRemovingOneClearsTheMarks() {
        openWithEthereum(AddCoinActivity.createIntent(App.getInstance(), 2, 1));
        // A lone purchase is neither marked as a duplicate nor removable.
        assertFalse(purchases().get(0).isDuplicate());
        assertEquals(View.GONE, row(2).findViewById(R.id.removeButton).getVisibility());

        // A second purchase marks both as duplicates and retitles the first. Removing one returns
        // the other to Purchase 1 without the mark.
        row(1).findViewById(R.id.addPurchaseButton).performClick();
        Waits.until(() -> purchases().size() == 2 && purchases().get(0).isDuplicate() && purchases().get(1).isDuplicate());
        assertEquals("Ethereum 2", purchases().get(0).getTitle());
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.removeButton).getVisibility());

        row(2).findViewById(R.id.removeButton).performClick();
        Waits.until(() -> purchases().size() == 1 && !purchases().get(0).isDuplicate());
        assertEquals("Purchase 1", purchases().get(0).getTitle());
        assertEquals(View.GONE, row(2).findViewById(R.id.removeButton).getVisibility());
    }

    @Test
    public void anotherCurrencyTakesTheServersPriceInIt() {
        openWithEthereum(AddCoinActivity.createIntent(App.getInstance(), 2, 1));
        Spinner currencies = row(2).findViewById(R.id.currencySpinner);
        int usd = purchases().get(0).getAvailableCurrencies().indexOf("USD");
        // Calls the listener directly, so the selection change reaches the presenter without
        // relying on the spinner's own event. The price is then fetched in USD from the server:
        // 3120.5.
        currencies.getOnItemSelectedListener().onItemSelected(currencies, null, usd, usd);
        Waits.until(() -> "3120.5".equals(((EditText) row(2).findViewById(R.id.priceEditText)).getText().toString()));
        assertEquals("USD", purchases().get(0).getCurrency());
    }

    @Test
    public void theCoinRowPicksAnotherCoinThroughSelectCoin() {
        openWithEthereum(AddCoinActivity.createIntent(App.getInstance(), 2, 1));
        // Clicking the coin name starts select-coin for a result, which the shadow records instead
        // of launching.
        row(0).findViewById(R.id.coinTextView).performClick();
        Intent select = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectCoinActivity.class.getName(), select.getComponent().getClassName());

        // The recorded intent builds select-coin itself, and clicking row 4 finishes it with
        // RESULT_OK.
        SelectCoinActivity selectCoin = Robolectric.buildActivity(SelectCoinActivity.class, select).setup().get();
        RecyclerView coins = selectCoin.findViewById(R.id.recyclerView);
        Waits.until(() -> coins.getAdapter().getItemCount() == 10);
        SelectCoinActivityTest.row(coins, 4).performClick();
        assertTrue(selectCoin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selectCoin).getResultCode());

        // receiveResult hands select-coin's result intent back to add-coin as if that activity had
        // returned, after which the presenter switches to coin 5.
        shadowOf(activity).receiveResult(select, Activity.RESULT_OK, shadowOf(selectCoin).getResultIntent());
        Waits.until(() -> activity.presenter.getCoin().getCoinId() == 5);
        assertEquals("SOL", activity.presenter.getCoin().getSymbol());
    }
}
