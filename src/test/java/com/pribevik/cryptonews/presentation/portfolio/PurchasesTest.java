/*
 * Seeds one holding with two purchases and stores a descending-price sort. It then opens the coin
 * screen through the portfolio row and switches to its purchases tab. In that list the first
 * adapter position is a sort spinner and the last is an add row, with the purchases in between.
 * rows() reads only that middle part, as "name quantity profit" strings. Profits use the 60,000
 * quote: Atomic 1 × 60,000 − 30,000 = 30,000, and Binance 0.5 × 60,000 − 10,000 = 20,000.
 */
package com.pribevik.cryptonews.presentation.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cryptonews.R;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.data.db.CryptoNewsDatabase;
import com.pribevik.cryptonews.presentation.portfolio.coin.PortfolioCoinActivity;
import com.pribevik.cryptonews.presentation.portfolio.purchase.add.AddPurchaseActivity;
import com.pribevik.cryptonews.presentation.portfolio.purchase.edit.EditPurchaseActivity;
import com.pribevik.cryptonews.presentation.portfolio.purchases.model.PurchasesSortType;
import com.pribevik.cryptonews.support.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import app.client.core.domain.repository.Preferences;
import app.core.main.data.entity.PortfolioCoin;
import app.core.main.data.entity.PortfolioPurchase;
import app.core.shared.data.entity.portfolio.CoinQuote;
import stubs.server.StubServer;

/** The portfolio coin screen's purchases tab and edit purchase, from the portfolio page's row. */
@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {
    private StubServer server;
    private Preferences preferences;
    private CryptoNewsDatabase database;
    /**
     * Set in setUp; the tests read from its shadow the intents it starts.
     */
    private PortfolioCoinActivity coin;
    private RecyclerView list;

    @Before
    public void setUp() {
        server = StubServer.start(Integer.getInteger("stub.port", 8089));
        preferences = App.getAppComponent().preferences();
        preferences.setLastVersionCode(40);
        preferences.setUserId("u2");
        // Stored before the screen opens, so Atomic at 30,000 lists above Binance at 20,000.
        preferences.setPurchasesSortType(PurchasesSortType.PRICE_DESC);
        database = App.getAppComponent().database();
        database.portfolioCoinDao().insert(new PortfolioCoin("p1", 1, 0));
        database.portfolioPurchaseDao().insert(new PortfolioPurchase("a", "Binance", 0.5, 20000, "USD", 1, "p1"));
        database.portfolioPurchaseDao().insert(new PortfolioPurchase("b", "Atomic", 1, 30000, "USD", 0, "p1"));
        database.coinInformationDao().insert(new CoinQuote(1, 60000, "Bitcoin", "BTC", "", 0, 0, 0));
        coin = PortfolioCoinActivityTest.openFromPortfolio();
        ((ViewPager) coin.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        list = coin.pagerAdapter.getFragment(1).getView().findViewById(R.id.recyclerView);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private List<String> rows() {
        list.measure(0, 0);
        // A height of 4000 leaves room for every row, so each position gets a bound holder; a
        // missing holder is recorded as an empty string rather than failing.
        list.layout(0, 0, 1000, 4000);
        List<String> rows = new ArrayList<>();
        // Starting at 1 skips the spinner, and stopping before count minus one leaves out the add
        // row.
        for (int i = 1; i < list.getAdapter().getItemCount() - 1; i++) {
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            rows.add(row == null ? "" : text(row, R.id.nameTextView) + " " + text(row, R.id.quantityTextView) + " " + text(row, R.id.profitTextView));
        }
        return rows;
    }

    private static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    private void waitForRows(String... expected) {
        // Polls until the adapter exists and the rows match in order.
        Waits.until(() -> list.getAdapter() != null && List.of(expected).equals(rows()));
    }

    private List<PortfolioPurchase> stored() throws Exception {
        // Runs the Room query off the main thread and joins on its result.
        return Executors.newSingleThreadExecutor().submit(() -> database.portfolioPurchaseDao().getByPortfolioCoin("p1")).get();
    }

    @Test
    public void showsThePurchasesInTheStoredSortAndTheSpinnerResorts() {
        waitForRows("Atomic 1 +30,000.00 $", "Binance 0.5 +20,000.00 $");
        // the price slot offers the other direction of the sort in force
        ((Spinner) list.findViewHolderForAdapterPosition(0).itemView).setSelection(3, false);
        // Selection 3 switches the sort to PRICE_ASC, reorders the rows and stores the new type.
        waitForRows("Binance 0.5 +20,000.00 $", "Atomic 1 +30,000.00 $");
        assertEquals(PurchasesSortType.PRICE_ASC, preferences.getPurchasesSortType());
    }

    @Test
    public void deleteAsksAndRemovesThePurchaseOnlyAfterYes() throws Exception {
        waitForRows("Atomic 1 +30,000.00 $", "Binance 0.5 +20,000.00 $");
        // Position 2 is Binance, the second purchase. No leaves both purchases stored; Yes removes
        // it, so only "b" remains.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.deleteButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, stored().size());
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.deleteButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForRows("Atomic 1 +30,000.00 $");
        assertEquals("b", stored().get(0).id);
    }

    @Test
    public void theAddRowOpensAddPurchaseForTheCoin() {
        waitForRows("Atomic 1 +30,000.00 $", "Binance 0.5 +20,000.00 $");
        // With two purchases the add row is at position 3; it opens add purchase for the coin id
        // "p1".
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent intent = shadowOf(coin).getNextStartedActivity();
        assertEquals(AddPurchaseActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("p1", intent.getStringExtra("extra_portfolio_coin_id"));
    }

    @Test
    public void dragStoresTheOrderAndSwitchesToTheUsersSort() throws Exception {
        waitForRows("Atomic 1 +30,000.00 $", "Binance 0.5 +20,000.00 $");
        // The drag callback is read by reflection from ItemTouchHelper's private mCallback; the
        // helper is the list's first item decoration.
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) field.get(list.getItemDecorationAt(0));
        RecyclerView.ViewHolder atomic = list.findViewHolderForAdapterPosition(1);
        // Moving Atomic from position 1 onto 2 must be accepted. clearView ends the drag, after
        // which the sort switches to USER and the new order is stored with Binance "a" first.
        assertTrue(drag.onMove(list, atomic, list.findViewHolderForAdapterPosition(2)));
        drag.clearView(list, atomic);
        Waits.until(() -> preferences.getPurchasesSortType() == PurchasesSortType.USER);
        waitForRows("Binance 0.5 +20,000.00 $", "Atomic 1 +30,000.00 $");
        assertEquals("a", stored().get(0).id);
    }

    @Test
    public void editLoadsThePurchaseChecksItAndTheTabShowsTheSavedChange() throws Exception {
        waitForRows("Atomic 1 +30,000.00 $", "Binance 0.5 +20,000.00 $");
        // Binance's edit button records an intent, and the edit screen is set up from it directly.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.editButton).performClick();
        Intent intent = shadowOf(coin).getNextStartedActivity();
        EditPurchaseActivity edit = Robolectric.buildActivity(EditPurchaseActivity.class, intent).setup().get();
        Spinner currencies = edit.findViewById(R.id.currencySpinner);
        // The currency spinner showing USD marks the purchase as loaded; the field checks below
        // rely on that.
        Waits.until(() -> "USD".equals(currencies.getSelectedItem()));
        EditText name = edit.findViewById(R.id.nameEditText);
        EditText amount = edit.findViewById(R.id.amountEditText);
        assertEquals("Binance", name.getText().toString());
        assertEquals("0.5", amount.getText().toString());
        assertEquals("20000", ((TextView) edit.findViewById(R.id.priceEditText)).getText().toString());

        // On save, an empty name and a zero amount each get an error, while the currency title
        // gets none.
        name.setText("");
        amount.setText("0");
        edit.findViewById(R.id.saveButton).performClick();
        assertEquals("Enter a name", name.getError().toString());
        assertEquals("Enter an amount other than 0", amount.getError().toString());
        assertNull(((TextView) edit.findViewById(R.id.currencyTitle)).getError());

        // Valid values save: the screen finishes and a toast confirms. Kraken 2 bought at 20,000
        // shows 2 × 60,000 − 40,000 = 80,000 profit, and it is still one of two stored purchases.
        name.setText("Kraken");
        amount.setText("2");
        edit.findViewById(R.id.saveButton).performClick();
        Waits.until(edit::isFinishing);
        assertEquals("Purchase changed", ShadowToast.getTextOfLatestToast());
        waitForRows("Atomic 1 +30,000.00 $", "Kraken 2 +80,000.00 $");
        assertEquals(2, stored().size());
    }
}
