/*
 * Seeds the same single holding as the coin screen test and reads its profile tab once the balance
 * text and the chart have appeared. The first test checks every figure and the chart's collapse
 * toggle, which is stored in preferences and still holds on a second opening. The second test
 * stores a one-hour period and picks candles, then checks that the chart falls back to a day while
 * the stored period stays. The figures use the stub server's 64,250 quote, not the cached 60,000:
 * 0.5 × 64,250 = 32,125 balance, and 32,125 − 10,000 cost = 22,125 profit, which is 221.25% of
 * 10,000.
 */
package com.pribevik.cryptonews.presentation.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cryptonews.R;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.data.ChartMode;
import com.pribevik.cryptonews.data.ChartPeriod;
import com.pribevik.cryptonews.data.db.CryptoNewsDatabase;
import com.pribevik.cryptonews.presentation.portfolio.coin.PortfolioCoinActivity;
import com.pribevik.cryptonews.presentation.portfolio.details.PortfolioCoinDetailsFragment;
import com.pribevik.cryptonews.support.Waits;
import com.pribevik.cryptonews.utils.view.ChartModesView;
import com.pribevik.cryptonews.utils.view.ChartPeriodsView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.client.core.domain.repository.Preferences;
import app.core.main.data.entity.PortfolioCoin;
import app.core.main.data.entity.PortfolioPurchase;
import app.core.shared.data.entity.portfolio.CoinQuote;
import common.shared.app.widget.chart.CandleChartView;
import common.shared.app.widget.chart.LineChartView;
import stubs.server.StubServer;

/** The portfolio coin screen's profile tab: a holding of 0.5 BTC bought at 20,000 USD. */
@RunWith(RobolectricTestRunner.class)
public class PortfolioCoinDetailsTest {
    private StubServer server;
    /**
     * Kept as a field so the tests can set chart preferences before opening and read them back
     * afterwards.
     */
    private Preferences preferences;

    @Before
    public void setUp() {
        server = StubServer.start(Integer.getInteger("stub.port", 8089));
        preferences = App.getAppComponent().preferences();
        preferences.setLastVersionCode(40);
        preferences.setUserId("u2");
        CryptoNewsDatabase database = App.getAppComponent().database();
        database.portfolioCoinDao().insert(new PortfolioCoin("p1", 1, 0));
        database.portfolioPurchaseDao().insert(new PortfolioPurchase("p1-1", "Bitcoin 1", 0.5, 20000, "USD", 0, "p1"));
        database.coinInformationDao().insert(new CoinQuote(1, 60000, "Bitcoin", "BTC", "", 0, 0, 0));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The profile page of the screen that the portfolio's row opens, once its chart is drawn. */
    private static View openProfile() {
        PortfolioCoinActivity activity = PortfolioCoinActivityTest.openFromPortfolio();
        // A one-element array lets the lambda hand the found view out, since a captured local must
        // be effectively final.
        View[] page = new View[1];
        // The details fragment is looked up again on every poll until one of them has a view.
        Waits.until(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof PortfolioCoinDetailsFragment) {
                    page[0] = fragment.getView();
                }
            }
            return page[0] != null;
        });
        // The page counts as ready only when the balance has text and the chart container holds
        // exactly one chart view.
        Waits.until(() -> text(page[0], R.id.balanceTextView).length() > 0 && chart(page[0]).getChildCount() == 1);
        return page[0];
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * This container holds the single chart view, line or candle; collapsing the chart changes its
     * visibility.
     */
    private static FrameLayout chart(View page) {
        return page.findViewById(R.id.chartContainer);
    }

    @Test
    public void profileShowsTheHoldingTheCoinAndItsChartAndKeepsTheChartCollapsed() {
        View page = openProfile();
        assertEquals("Bitcoin", text(page, R.id.nameTextView));
        assertEquals("0.50000000", text(page, R.id.quantityTextView));
        assertEquals("$ 32,125.00", text(page, R.id.balanceTextView));
        assertEquals("$ 20,000.00", text(page, R.id.avgPriceTextView));
        assertEquals("Profit/Loss | since purchase", text(page, R.id.profitTitleTextView));
        assertEquals("+22,125.00 $ (+221.25%)", text(page, R.id.profitTextView));
        assertEquals("$ 64,250.00", text(page, R.id.currentPriceTextView));
        assertEquals("$ 1,265,725,000,000", text(page, R.id.marketCapTextView));
        assertEquals("$ 12,657,250,000", text(page, R.id.volumeTextView));
        assertEquals("About Bitcoin", text(page, R.id.aboutTitle));
        assertTrue(text(page, R.id.aboutDescription).startsWith("The first decentralised digital currency"));
        // The line chart drawn from the stub's data holds 25 points.
        assertEquals(25, ((LineChartView) chart(page).getChildAt(0)).getData().size());
        assertEquals("Minimize", text(page, R.id.collapseChartTextView));

        // Tapping the chart title collapses the chart: the container goes GONE, the toggle text
        // flips to "Maximize" and the choice is written to preferences.
        page.findViewById(R.id.chartTitleTextView).performClick();
        assertEquals(View.GONE, chart(page).getVisibility());
        assertEquals("Maximize", text(page, R.id.collapseChartTextView));
        assertTrue(preferences.isChartHidden());

        // A second screen opens on the same preferences, so its chart and mode selector start out
        // hidden.
        View again = openProfile();
        assertEquals(View.GONE, chart(again).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.chartModesView).getVisibility());
    }

    @Test
    public void candlesPickedOnTheProfileAreStoredAndFallBackFromOneHourToADay() {
        // Stored before opening so the profile starts on the one-hour period.
        preferences.setChartPeriod(ChartPeriod.PERIOD_1H);
        View page = openProfile();
        ChartModesView modes = page.findViewById(R.id.chartModesView);
        // The click on the mode selector's last child swaps the line chart for a candle chart.
        modes.getChildAt(modes.getChildCount() - 1).performClick();
        Waits.until(() -> chart(page).getChildAt(0) instanceof CandleChartView);

        // The candle chart holds 24 candles. The period view selects 24H and hides the 1H choice,
        // yet the stored period stays 1H, and the mode at index 0 is disabled.
        assertEquals(24, ((CandleChartView) chart(page).getChildAt(0)).getData().size());
        assertEquals(ChartMode.CANDLE, preferences.getChartType());
        assertEquals(ChartPeriod.PERIOD_1H, preferences.getChartPeriod());
        ChartPeriodsView periods = page.findViewById(R.id.chartPeriodsView);
        assertEquals(ChartPeriod.PERIOD_24H, periods.getSelectedPeriod());
        assertEquals(View.GONE, periods.findViewWithTag(ChartPeriod.PERIOD_1H).getVisibility());
        assertFalse(modes.getChildAt(0).isEnabled());
    }
}
