/*
 * Tests the single-exchange screen, opened either by a real click in the exchanges list or from an
 * intent built around an Exchange made by hand. openExchange reuses ExchangesFragmentTest's
 * helpers to reach the exchanges page, waits for the list to fill and clicks a row. It then builds
 * ExchangeActivity from the intent that the click recorded in the shadow application. The tests
 * read the information fragment's five rows by index, checking number formatting, the colour that
 * follows the sign of the change, the outgoing site intent and the click reported to the stub
 * server, which runs for every test.
 */
package com.pribevik.cryptonews.presentation.exchanges;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.cryptonews.R;
import com.google.android.material.tabs.TabLayout;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.presentation.exchanges.info.ExchangeInformationFragment;
import com.pribevik.cryptonews.presentation.exchanges.list.ExchangesFragment;
import com.pribevik.cryptonews.presentation.exchanges.list.ExchangesFragmentTest;
import com.pribevik.cryptonews.support.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.client.core.model.ExchangePeriod;
import app.main.core.domain.model.exchange.Exchange;
import app.shared.core.presentation.exchanges.list.adapter.ExchangesAdapter;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest {
    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(Integer.getInteger("stub.port", 8089));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The exchange screen as a row of the exchanges page opens it. */
    private ExchangeActivity openExchange(int position) {
        ExchangesFragment fragment = ExchangesFragmentTest.openExchanges();
        ExchangesAdapter adapter = ExchangesFragment.getAdapter(fragment);
        // findViewHolderForAdapterPosition returns null for a position that has not been bound, so
        // the adapter must hold more than position items and the list must be laid out before the
        // click.
        Waits.until(() -> adapter.getItemCount() > position);
        ExchangesFragmentTest.laidOutList(fragment.getView()).findViewHolderForAdapterPosition(position).itemView.performClick();
        // The row click only records an intent in the shadow application, and nothing runs until
        // buildActivity sets it up here.
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ExchangeActivity.class, intent).setup().get();
    }

    /**
     * Every row carries its own valueTextView, so the lookup goes through the child at index and
     * not through the whole activity.
     */
    private static String value(LinearLayout rows, int index) {
        return ((TextView) rows.getChildAt(index).findViewById(R.id.valueTextView)).getText().toString();
    }

    @Test
    public void screenHasTheExchangeNameAndItsInformationTab() {
        ExchangeActivity activity = openExchange(0);
        assertEquals("Bitget", activity.getTitle().toString());
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(1, tabs.getTabCount());
        assertEquals("Information", tabs.getTabAt(0).getText().toString());
        // There is only one tab, so the pager's current item must resolve to the information
        // fragment.
        assertEquals(ExchangeInformationFragment.class, activity.pagerAdapter.getFragment(((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem()).getClass());
    }

    @Test
    public void infoTabShowsTheRowsAndItsButtonOpensTheSiteAndReportsTheClick() {
        ExchangeActivity activity = openExchange(0);
        ExchangeInformationFragment info = (ExchangeInformationFragment) activity.pagerAdapter.getFragment(0);
        LinearLayout rows = info.getView().findViewById(R.id.container);
        // The rows are added only after the data arrive, so reading a child index before all five
        // exist would fail.
        Waits.until(() -> rows.getChildCount() == 5);
        assertEquals("Bitget", ((TextView) info.getView().findViewById(R.id.nameTextView)).getText().toString());
        assertEquals("$1,500,528,223.2", value(rows, 0));
        assertEquals("$1,881,593,890.46", value(rows, 1));
        // A negative change such as -6.76% must take the red_negative colour, which the next
        // assertion checks.
        assertEquals("-6.76%", value(rows, 2));
        assertEquals(ContextCompat.getColor(activity, R.color.red_negative),
                ((TextView) rows.getChildAt(2).findViewById(R.id.valueTextView)).getCurrentTextColor());
        assertEquals("314", value(rows, 3));
        assertEquals("April 2012", value(rows, 4));

        info.getView().findViewById(R.id.toExchangePageButton).performClick();
        // The button starts an activity whose data string is the exchange's site address.
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://www.bitget.com/", site.getDataString());
        // The click is reported in the background, so the test waits until the stub server counts
        // one click for id 14, the first row's exchange.
        Waits.until(() -> server.exchanges.clicks(14) == 1);
    }

    @Test
    public void missingValuesShowNoDataAndTheStoredPeriodPicksTheVolume() {
        // The period is stored before the activity is built so that the screen sees PERIOD_7D when
        // it creates its rows.
        App.getAppComponent().preferences().setPeriod(ExchangePeriod.PERIOD_7D);
        // Only the name, the two volumes and the 24h change are set, so every row that depends on
        // any other field has nothing to show.
        Exchange exchange = new Exchange();
        exchange.id = 26;
        exchange.name = "bitFlyer";
        exchange.volume24h = 41000000;
        exchange.volume7d = 250000000;
        exchange.change24h = 1.5;
        ExchangeActivity activity = Robolectric.buildActivity(ExchangeActivity.class,
                ExchangeActivity.createIntent(RuntimeEnvironment.getApplication(), exchange)).setup().get();
        LinearLayout rows = activity.pagerAdapter.getFragment(0).getView().findViewById(R.id.container);
        Waits.until(() -> rows.getChildCount() == 5);
        // Row 0 reads none of the fields set here, so it shows "No data".
        assertEquals("No data", value(rows, 0));
        assertEquals("Volume (7d):", ((TextView) rows.getChildAt(1).findViewById(R.id.titleTextView)).getText().toString());
        // With PERIOD_7D stored, row 1 is titled for 7d and shows volume7d: 250000000 is formatted
        // as $250,000,000, and the 41000000 in volume24h is ignored.
        assertEquals("$250,000,000", value(rows, 1));
        // A positive change of 1.5 takes green_positive, the opposite case to the red row in the
        // previous test.
        assertEquals(ContextCompat.getColor(activity, R.color.green_positive),
                ((TextView) rows.getChildAt(2).findViewById(R.id.valueTextView)).getCurrentTextColor());
        assertEquals("No data", value(rows, 3));
        assertEquals("No data", value(rows, 4));
    }
}
