/*
 * Seeds one holding and reaches the coin screen the way a user does, through main's portfolio page
 * and a tap on that holding's row. The holding is coin 1 with one purchase of 0.5 at 20,000 USD
 * and a cached 60,000 quote. openFromPortfolio is shared: the details and purchases tests start
 * from the screen it returns, so any change to this route reaches them too. The tests check the
 * toolbar title and the two tabs. They also check that the delete menu item removes the coin and
 * its purchases only when the dialog is confirmed.
 */
package com.pribevik.cryptonews.presentation.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cryptonews.R;
import com.google.android.material.tabs.TabLayout;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.data.db.CryptoNewsDatabase;
import com.pribevik.cryptonews.presentation.main.MainActivity;
import com.pribevik.cryptonews.presentation.portfolio.coin.PortfolioCoinActivity;
import com.pribevik.cryptonews.presentation.portfolio.coins.PortfolioFragment;
import com.pribevik.cryptonews.support.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import app.client.core.domain.repository.Preferences;
import app.core.main.data.entity.PortfolioCoin;
import app.core.main.data.entity.PortfolioPurchase;
import app.core.shared.data.entity.portfolio.CoinQuote;
import stubs.server.StubServer;

/** The portfolio coin screen, opened from a holding row of the portfolio page. */
@RunWith(RobolectricTestRunner.class)
public class PortfolioCoinActivityTest {
    /**
     * The port comes from the stub.port system property and falls back to 8089 when it isn't set;
     * each test's server starts on it.
     */
    private static final int PORT = Integer.getInteger("stub.port", 8089);
    private StubServer server;
    private CryptoNewsDatabase database;

    @Before
    public void setUp() {
        // The server is started before any activity opens, so the screens' network calls get an
        // answer; stopServer releases it after each test.
        server = StubServer.start(PORT);
        Preferences preferences = App.getAppComponent().preferences();
        preferences.setLastVersionCode(40);
        preferences.setUserId("u2");
        database = App.getAppComponent().database();
        // The coin row "p1" points at coin id 1. The purchase's last argument ties it to "p1" and
        // the quote's first argument ties it to coin id 1, so all three rows describe one holding.
        database.portfolioCoinDao().insert(new PortfolioCoin("p1", 1, 0));
        database.portfolioPurchaseDao().insert(new PortfolioPurchase("p1-1", "Bitcoin 1", 0.5, 20000, "USD", 0, "p1"));
        database.coinInformationDao().insert(new CoinQuote(1, 60000, "Bitcoin", "BTC", "", 0, 0, 0));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Main, its portfolio page, a tap on the holding's row, and the screen that the tap starts. */
    static PortfolioCoinActivity openFromPortfolio() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = null;
        // The loop keeps the last PortfolioFragment it finds; if none is attached, page stays null
        // and the findViewById call below throws a NullPointerException.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PortfolioFragment) {
                page = fragment.getView();
            }
        }
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Waits for exactly one row, the seeded holding, before touching the list.
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Robolectric runs no layout pass on its own. Measuring and laying out the list at 1000 by
        // 2000 binds its rows; without it, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Under Robolectric the tap only records the intent on main's shadow. It is replayed here
        // so the coin screen gets the same extras the row put in.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(PortfolioCoinActivity.class, intent).setup().get();
    }

    /**
     * Each DAO read runs on a new single-thread executor and is joined with get, so Room is never
     * queried on the main thread; an exception inside the query surfaces as an ExecutionException.
     */
    private static <T> T offMain(Callable<T> query) throws Exception {
        return Executors.newSingleThreadExecutor().submit(query).get();
    }

    private static AlertDialog askDelete(PortfolioCoinActivity activity) {
        // The menu click goes through the activity's shadow. The wait then holds until the
        // confirmation is both the latest dialog and showing.
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void rowOpensTheCoinWithItsTitleAndTabs() {
        PortfolioCoinActivity activity = openFromPortfolio();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        Waits.until(() -> "Bitcoin".contentEquals(String.valueOf(toolbar.getTitle())));
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Profile", tabs.getTabAt(0).getText().toString());
        assertEquals("Purchases", tabs.getTabAt(1).getText().toString());
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void deleteRemovesTheCoinAndItsPurchasesOnlyAfterYes() throws Exception {
        PortfolioCoinActivity activity = openFromPortfolio();
        AlertDialog dialog = askDelete(activity);
        assertEquals("Delete Bitcoin from the portfolio?", ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // No is pressed first and the main looper idled so any posted work runs; the activity must
        // stay open and the coin must still be found.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertNotNull(offMain(() -> database.portfolioCoinDao().findByCoinId(1)));

        // A second request builds a fresh dialog. Yes finishes the activity, and after that
        // neither the coin nor its purchase remains.
        askDelete(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Waits.until(activity::isFinishing);
        assertNull(offMain(() -> database.portfolioCoinDao().findByCoinId(1)));
        assertTrue(offMain(() -> database.portfolioPurchaseDao().getAll()).isEmpty());
    }
}
