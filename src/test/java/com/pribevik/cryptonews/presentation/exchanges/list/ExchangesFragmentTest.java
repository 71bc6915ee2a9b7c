/*
 * Tests the paged exchanges list on the main screen against the stub server: the first page,
 * loading more on scroll, pull-to-refresh, opening the row and search screens, the period and
 * currency choosers, and the error panel. openExchanges and laidOutList are public and static
 * because the exchange and search tests reuse them to reach the same list. Every test starts with
 * the server running, and the error test stops it before opening. A page holds ten exchanges here,
 * which is why the counts step from 10 to 20 and back to 10.
 */
package com.pribevik.cryptonews.presentation.exchanges.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.cryptonews.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.presentation.exchanges.ExchangeActivity;
import com.pribevik.cryptonews.presentation.exchanges.search.ExchangeSearchActivity;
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
import org.robolectric.util.ReflectionHelpers;

import app.client.core.model.ExchangePeriod;
import app.main.core.domain.model.exchange.Exchange;
import app.news.core.base.pager.BasePagerAdapter;
import app.shared.core.presentation.exchanges.list.adapter.ExchangesAdapter;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ExchangesFragmentTest {
    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(Integer.getInteger("stub.port", 8089));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Main with exchanges on, switched to the exchanges page. */
    public static ExchangesFragment openExchanges() {
        // The stored version code of 40 matches MainActivityTest's baseline, where a lower value
        // such as 31 makes the main screen show onboarding.
        App.getAppComponent().preferences().setLastVersionCode(40);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.action_exchanges);
        // The pager's adapter is a BasePagerAdapter, and after the bottom navigation switch its
        // current item is the exchanges page.
        ViewPager pager = activity.findViewById(R.id.viewPager);
        return (ExchangesFragment) ((BasePagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem());
    }

    /**
     * Measuring and laying out the list at a fixed 480 by 300 pixels makes the RecyclerView bind
     * its visible rows, so view holders can be looked up and scrollBy has a viewport to move.
     */
    public static RecyclerView laidOutList(View root) {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
        return list;
    }

    /**
     * This only works for positions the laid-out list has already bound.
     */
    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the next start in
     * order, and one intent cannot be read twice.
     */
    private static Intent nextStarted() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void firstPageThenScrollingLoadsMoreRefreshResetsAndRowsAndSearchOpenTheirScreens() {
        ExchangesFragment fragment = openExchanges();
        ExchangesAdapter adapter = ExchangesFragment.getAdapter(fragment);
        Waits.until(() -> adapter.getItemCount() == 10);
        RecyclerView list = laidOutList(fragment.getView());
        assertEquals("Bitget", row(list, 0, R.id.nameTextView));
        assertEquals("$1,881,593,890.46", row(list, 0, R.id.volumeTextView));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = nextStarted();
        assertEquals(ExchangeActivity.class.getName(), opened.getComponent().getClassName());
        // The row passes the whole Exchange as a parcelable under "extra_exchange", and the first
        // row's id is 14.
        assertEquals(14, ((Exchange) opened.getParcelableExtra("extra_exchange")).id);

        ((Toolbar) fragment.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        assertEquals(ExchangeSearchActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Scrolling 5000 pixels in a list 300 pixels tall reaches its end, which triggers the
        // second page and appends rows 10 to 19.
        list.scrollBy(0, 5000);
        Waits.until(() -> adapter.getItemCount() == 20);
        assertEquals("Upbit", adapter.getItemOrNull(10).name);

        SwipeRefreshLayout swipe = fragment.getView().findViewById(R.id.swipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // A refresh discards the appended page, so the count drops back to 10, and the test also
        // waits for the refresh indicator to stop.
        Waits.until(() -> adapter.getItemCount() == 10 && !swipe.isRefreshing());
        assertEquals("Bitget", adapter.getItemOrNull(0).name);
    }

    @Test
    public void choosersStoreThePeriodAndCurrencyAndReloadTheList() {
        ExchangesFragment fragment = openExchanges();
        ExchangesAdapter adapter = ExchangesFragment.getAdapter(fragment);
        Waits.until(() -> adapter.getItemCount() == 10);

        TextView period = fragment.getView().findViewById(R.id.periodModeSelector);
        assertEquals("24h", period.getText().toString());
        period.performClick();
        AlertDialog periods = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 of the period dialog is 30d. It is stored in preferences and shown on the
        // selector at once, and the reloaded list then begins with a different exchange.
        periods.getListView().performItemClick(null, 2, 2);
        assertEquals(ExchangePeriod.PERIOD_30D, App.getAppComponent().preferences().getPeriod());
        assertEquals("30d", period.getText().toString());
        Waits.until(() -> adapter.getItemOrNull(0) != null && adapter.getItemOrNull(0).name.equals("Bittrex"));

        fragment.getView().findViewById(R.id.currencySelector).performClick();
        // Waiting until the latest dialog differs from the period dialog makes sure the cast below
        // gets the new currency dialog and not the old one.
        Waits.until(() -> ShadowDialog.getLatestDialog() != periods);
        AlertDialog currencies = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the currency dialog is EUR. After the reload the volumes begin with the euro
        // sign, while the order set by the 30d choice stays the same.
        currencies.getListView().performItemClick(null, 1, 1);
        assertEquals("EUR", App.getAppComponent().preferences().currency());
        Waits.until(() -> adapter.getItemOrNull(0) != null && adapter.getItemOrNull(0).volume.startsWith("€"));
        assertEquals("Bittrex", adapter.getItemOrNull(0).name);
        assertEquals("EUR", ((TextView) fragment.getView().findViewById(R.id.currencySelector)).getText().toString());
    }

    @Test
    public void serverDownShowsTheErrorPanelAndRetryReloads() {
        // The server is stopped before the fragment exists, so the very first load fails.
        server.stop();
        ExchangesFragment fragment = openExchanges();
        View errorLayout = fragment.getView().findViewById(R.id.errorLayout);
        Waits.until(() -> errorLayout.getVisibility() == View.VISIBLE);
        // While the error panel shows, the period and currency selectors are hidden.
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.selectorsHolder).getVisibility());

        server = StubServer.start(Integer.getInteger("stub.port", 8089));
        fragment.getView().findViewById(R.id.errorRefreshButton).performClick();
        ExchangesAdapter adapter = ExchangesFragment.getAdapter(fragment);
        Waits.until(() -> adapter.getItemCount() == 10);
        assertEquals(View.GONE, errorLayout.getVisibility());
    }
}
