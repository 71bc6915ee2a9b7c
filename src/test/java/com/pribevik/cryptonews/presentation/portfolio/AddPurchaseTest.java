/*
 * Tests the add-purchase screen for a coin already in the portfolio. setUp starts the stub server,
 * sets preferences, and writes portfolio coin p1 for coin 1 with a 64,250 quote into the app
 * database, so the portfolio list shows one row. stored reads the purchases of p1 back. One test
 * follows the path from that row through price prefill and a currency change to a stored purchase.
 * The other saves invalid input with the server down and checks that each field shows its error
 * and nothing is stored.
 */
package com.pribevik.cryptonews.presentation.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cryptonews.R;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.data.db.CryptoNewsDatabase;
import com.pribevik.cryptonews.presentation.main.MainActivity;
import com.pribevik.cryptonews.presentation.portfolio.coins.PortfolioFragment;
import com.pribevik.cryptonews.presentation.portfolio.purchase.add.AddPurchaseActivity;
import com.pribevik.cryptonews.support.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Executors;

import app.client.core.domain.repository.Preferences;
import app.core.main.data.entity.PortfolioCoin;
import app.core.main.data.entity.PortfolioPurchase;
import app.core.shared.data.entity.portfolio.CoinQuote;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AddPurchaseTest {
    private static final int PORT = Integer.getInteger("stub.port", 8089);
    private StubServer server;
    private Preferences preferences;
    private CryptoNewsDatabase database;

    @Before
    public void setUp() {
        server = StubServer.start(PORT);
        preferences = App.getAppComponent().preferences();
        preferences.setLastVersionCode(40);
        preferences.setUserId("u2");
        database = App.getAppComponent().database();
        // bitcoin (coin 1 of the stub server, 64,250 USD) in the portfolio, no purchase yet
        database.portfolioCoinDao().insert(new PortfolioCoin("p1", 1, 0));
        database.coinInformationDao().insert(new CoinQuote(1, 64250, "BTC", "BTC", "", 0, 0, 0));
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private static List<PortfolioPurchase> stored() throws Exception {
        CryptoNewsDatabase database = App.getAppComponent().database();
        // Queried on a single-thread executor and awaited with get, so the database is never read
        // on the main thread.
        return Executors.newSingleThreadExecutor().submit(() -> database.portfolioPurchaseDao().getByPortfolioCoin("p1")).get();
    }

    private static String text(AddPurchaseActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void thePortfolioRowOpensAddPurchaseWhichPrefillsThePriceAndStoresThePurchase() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PortfolioFragment portfolio = null;
        // The loop keeps the last PortfolioFragment attached to the main activity.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PortfolioFragment) {
                portfolio = (PortfolioFragment) fragment;
            }
        }
        RecyclerView list = portfolio.getView().findViewById(R.id.recyclerView);
        Waits.until(() -> list.getAdapter().getItemCount() == 1);
        // Measuring and laying out the list binds its single row, so that row's add-purchase
        // button can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.addPurchaseButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AddPurchaseActivity.class.getName(), intent.getComponent().getClassName());

        AddPurchaseActivity activity = Robolectric.buildActivity(AddPurchaseActivity.class, intent).setup().get();
        Spinner currencies = activity.findViewById(R.id.currencySpinner);
        // the currencies from the server, the last purchase's (none yet: USD) chosen, its price filled in
        Waits.until(() -> "64250".equals(text(activity, R.id.priceEditText)));
        assertEquals("USD", currencies.getSelectedItem());

        int eur = -1;
        // Finds EUR's position in the spinner; eur stays -1 if the server offers no EUR.
        for (int i = 0; i < currencies.getCount(); i++) {
            if ("EUR".equals(currencies.getItemAtPosition(i))) {
                eur = i;
            }
        }
        currencies.setSelection(eur);
        // Switching to EUR fetches a new price: 64250 times 0.92 is 59110, checked to within 0.01.
        Waits.until(() -> Math.abs(Double.parseDouble(text(activity, R.id.priceEditText)) - 64250 * 0.92) < 0.01);

        ((EditText) activity.findViewById(R.id.nameEditText)).setText("Binance");
        ((EditText) activity.findViewById(R.id.amountEditText)).setText("0.5");
        activity.findViewById(R.id.saveButton).performClick();
        // Saving finishes the activity once the purchase is written, so the toast and the stored
        // row are checked after that.
        Waits.until(activity::isFinishing);
        assertEquals("Purchase added", ShadowToast.getTextOfLatestToast());
        List<PortfolioPurchase> purchases = stored();
        assertEquals(1, purchases.size());
        assertEquals("Binance", purchases.get(0).name);
        assertEquals(0.5, purchases.get(0).quantity, 0);
        assertEquals(64250 * 0.92, purchases.get(0).price, 0.01);
        assertEquals("EUR", purchases.get(0).currency);
        // The chosen currency is remembered as the last purchase currency; it is polled because it
        // may be written after the activity finishes.
        Waits.until(() -> "EUR".equals(preferences.getLastPurchaseCurrency()));
    }

    @Test
    public void saveMarksAMissingNameCurrencyAndAZeroAmountAndStoresNothing() throws Exception {
        // without the server no currency can be chosen
        server.stop();
        server = null;
        // Built directly from the intent for p1, without going through the main screen.
        AddPurchaseActivity activity = Robolectric.buildActivity(AddPurchaseActivity.class,
                AddPurchaseActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication(), "p1")).setup().get();
        // Idling the main looper runs the tasks the activity posted during setup, including the
        // handling of the failed currency request.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView name = activity.findViewById(R.id.nameEditText);
        TextView currency = activity.findViewById(R.id.currencyTitle);
        TextView amount = activity.findViewById(R.id.amountEditText);

        // A single save reports all three missing fields at once.
        activity.findViewById(R.id.saveButton).performClick();
        assertEquals("Enter a name", name.getError().toString());
        assertEquals("Choose a currency", currency.getError().toString());
        assertEquals("Enter an amount other than 0", amount.getError().toString());

        name.setText("Binance");
        // An amount of 0 is rejected just like a missing one, while the name error clears on this
        // save.
        amount.setText("0");
        activity.findViewById(R.id.saveButton).performClick();
        assertNull(name.getError());
        assertEquals("Enter an amount other than 0", amount.getError().toString());
        // Idling again lets any posted save work run before checking that the activity stayed open
        // and that no purchase reached the database.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!activity.isFinishing());
        assertTrue(stored().isEmpty());
    }
}
