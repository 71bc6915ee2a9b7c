/*
 * Robolectric tests for the coin screen of coin 1, Bitcoin, with its profile, chart, exchanges
 * tab, alerts tab, pinning and portfolio icon, all fed by the stub server. Preferences set before
 * opening choose the chart period and the user whose alerts the server returns. Tests switch pager
 * pages by index and wait for asynchronous loads. They then check the views, the stored
 * preferences, the app database, or the server's alert list fetched through the presenter's
 * interactor. Started screens are read from the activity shadow's queue of started intents.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cryptonews.R;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.data.ChartMode;
import com.pribevik.cryptonews.data.ChartPeriod;
import com.pribevik.cryptonews.presentation.coinmarketcap.alert.CoinAlertActivity;
import com.pribevik.cryptonews.presentation.coinmarketcap.coin.CoinActivity;
import com.pribevik.cryptonews.presentation.portfolio.add.AddCoinActivity;
import com.pribevik.cryptonews.presentation.subscription.SubscriptionActivity;
import com.pribevik.cryptonews.support.Waits;
import com.pribevik.cryptonews.utils.view.ChartModesView;
import com.pribevik.cryptonews.utils.view.ChartPeriodsView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.client.core.domain.repository.Preferences;
import app.core.main.data.entity.PortfolioCoin;
import app.shared.core.data.model.alerts.CoinAlert;
import common.shared.app.widget.chart.CandleChartView;
import common.shared.app.widget.chart.LineChartView;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CoinScreenTest {
    private static final int PORT = Integer.getInteger("stub.port", 8089);
    private StubServer server;
    private Preferences preferences;

    @Before
    public void setUp() {
        server = StubServer.start(PORT);
        preferences = App.getAppComponent().preferences();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The coin screen as a row of the coin list opens it. */
    private CoinActivity openCoin(boolean showAlerts) {
        // With showAlerts true, the screen opens on the alerts page, index 2, as the alerts test
        // asserts.
        Intent intent = CoinActivity.createIntent(RuntimeEnvironment.getApplication(), 1, "bitcoin", "Bitcoin", "BTC", showAlerts);
        return Robolectric.buildActivity(CoinActivity.class, intent).setup().get();
    }

    private static FrameLayout chart(CoinActivity activity) {
        return activity.findViewById(R.id.chartContainer);
    }

    @Test
    public void coinScreenShowsTheProfileAndChartAndStoresThePin() {
        CoinActivity activity = openCoin(false);
        assertEquals("Bitcoin", ((TextView) activity.findViewById(R.id.toolbarTitleTextView)).getText().toString());
        // Three pages: index 1 holds the exchanges and index 2 the alerts.
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());

        TextView price = activity.findViewById(R.id.priceTextView);
        Waits.until(() -> price.getText().length() > 0);
        // The regex accepts any number of zero decimals, so only the price $64,250 and the 1.8%
        // change are fixed.
        assertTrue(price.getText().toString(), price.getText().toString().matches("\\$64,250\\.0+ \\(1\\.8%\\)"));
        ViewGroup rows = activity.findViewById(R.id.container);
        assertEquals("About Bitcoin", ((TextView) rows.findViewById(R.id.title)).getText().toString());
        // The chart container holds exactly one chart view, which is replaced when the chart mode
        // changes.
        Waits.until(() -> chart(activity).getChildCount() == 1);
        assertEquals(25, ((LineChartView) chart(activity).getChildAt(0)).getData().size());

        activity.findViewById(R.id.pinClickable).performClick();
        Waits.until(() -> activity.findViewById(R.id.pinCheckBox).isActivated());
        // The DAO call runs on RxJava's io scheduler, and blockingGet waits for it, keeping the
        // database read off the main thread.
        assertTrue(io.reactivex.Single.fromCallable(() -> App.getAppComponent().database().pinnedCoinDao().isPinned(1))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet());
    }

    @Test
    public void candlesFallBackFromOneHourToADay() {
        // The period is stored before opening, so the screen starts on the one-hour line chart.
        preferences.setChartPeriod(ChartPeriod.PERIOD_1H);
        CoinActivity activity = openCoin(false);
        Waits.until(() -> chart(activity).getChildCount() == 1 && chart(activity).getChildAt(0) instanceof LineChartView);

        ChartModesView modes = activity.findViewById(R.id.chartModesView);
        // The last child of the modes view switches to candles.
        modes.getChildAt(modes.getChildCount() - 1).performClick();
        Waits.until(() -> chart(activity).getChildAt(0) instanceof CandleChartView);
        // Switching to candles replaces the one-hour period with 24 hours, so 24 candles show, the
        // candle mode is stored, and the period view reflects the change.
        assertEquals(24, ((CandleChartView) chart(activity).getChildAt(0)).getData().size());
        assertEquals(ChartMode.CANDLE, preferences.getChartType());
        assertEquals(ChartPeriod.PERIOD_24H, ((ChartPeriodsView) activity.findViewById(R.id.chartPeriodsView)).getSelectedPeriod());
    }

    @Test
    public void portfolioIconAddsTheCoinWithinTheFreeLimitElseOffersTheSubscription() {
        CoinActivity activity = openCoin(false);
        View portfolio = activity.findViewById(R.id.portfolioImageView);
        // The click listener is attached only once the screen's data has loaded, and a click
        // before that would start nothing.
        Waits.until(portfolio::hasOnClickListeners);
        portfolio.performClick();
        Waits.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(AddCoinActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Five more coins are written straight into the portfolio table, which pushes the count
        // past what the free tier allows, so the same click now offers the subscription.
        for (int id = 2; id <= 6; id++) {
            App.getAppComponent().database().portfolioCoinDao().insert(new PortfolioCoin("p" + id, id, id));
        }
        portfolio.performClick();
        Waits.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static java.util.List<app.common.core.presentation.items.ListItem> markets(CoinActivity activity) {
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The adapter's items are read directly, so the sort order can be checked without a layout
        // pass.
        return ((app.common.core.presentation.market.exchanges.adapter.CoinExchangesAdapter) list.getAdapter()).items;
    }

    private static String market(CoinActivity activity, int position) {
        // Only positions from 1 hold exchange items, since row 0 carries the sort controls, and
        // casting position 0 would fail.
        return ((app.common.core.presentation.items.ListItem.ExchangeItem) markets(activity).get(position)).name;
    }

    @Test
    public void exchangesTabSortsByNameAndARowOpensTheMarket() {
        CoinActivity activity = openCoin(false);
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        // findViewById returns null until the exchanges page's view exists, so that is checked
        // before reading the adapter.
        Waits.until(() -> activity.findViewById(R.id.recyclerView) != null && markets(activity).size() == 4);
        assertEquals("Binance", market(activity, 1));

        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.recyclerView);
        // A measure spec of 0 is UNSPECIFIED; the explicit layout of 1000 by 2000 then creates the
        // row views.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).findViewById(R.id.sortNameTextView).performClick();
        // One click on the name header turns the order around, bringing Kraken to position 1 in
        // place of Binance and storing NAME_DESC.
        Waits.until(() -> market(activity, 1).equals("Kraken"));
        assertEquals(app.common.core.presentation.market.exchanges.adapter.SortType.NAME_DESC, preferences.getExchangesSortType());

        // The list is laid out again after the re-sort so child 1 is bound to the new first
        // exchange before it is clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(1).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        // A market row starts a view intent whose data is the exchange's URL.
        assertEquals("https://www.kraken.com/", market.getDataString());
    }

    @Test
    public void coinWithoutMarketsShowsNoPrices() {
        // Coin 3 has no markets on the stub server, so its exchanges page shows the no-prices
        // view.
        Intent intent = CoinActivity.createIntent(RuntimeEnvironment.getApplication(), 3, "tether", "Tether", "USDT", false);
        CoinActivity activity = Robolectric.buildActivity(CoinActivity.class, intent).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        Waits.until(() -> activity.findViewById(R.id.noPrices) != null && activity.findViewById(R.id.noPrices).getVisibility() == View.VISIBLE);
    }

    private static RecyclerView alertList(CoinActivity activity) {
        return activity.pagerAdapter.getFragment(2).requireView().findViewById(R.id.recyclerView);
    }

    private static List<CoinAlert> serverAlerts() {
        return App.getAppComponent().coinAlertsPresenter(1).coinAlertsInteractor.getAllAlerts().blockingGet();
    }

    @Test
    public void alertsTabEditsSwitchesAndDeletesAndOffersTheSubscriptionPastTheLimit() {
        preferences.setUserId("u5"); // five alerts, one on Bitcoin
        CoinActivity activity = openCoin(true);
        // Opening with alerts on selects page 2 at once.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView list = alertList(activity);
        Waits.until(() -> list.getChildCount() == 2);
        View row = list.getChildAt(0);
        String above = ((TextView) row.findViewById(R.id.aboveTextView)).getText().toString();
        // Only the start of the text is fixed, so how the rest of the line is formatted does not
        // matter.
        assertTrue(above, above.startsWith("Above $70,000"));

        row.performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoinAlertActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(10, ((CoinAlert) edit.getSerializableExtra("extra_coin_alert")).id);

        // For user u5, who already has five alerts, the add row leads to the subscription screen
        // instead of the editor.
        list.getChildAt(1).performClick();
        Waits.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        row.findViewById(R.id.enableSwitch).performClick();
        // Toggling the switch updates the alert on the server, so the test polls the server's list
        // until alert 10 shows as disabled.
        Waits.until(() -> !serverAlerts().get(0).enabled);

        row.findViewById(R.id.deleteButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deleting alert 10 leaves u5 four alerts.
        Waits.until(() -> serverAlerts().size() == 4);
        View noAlerts = activity.pagerAdapter.getFragment(2).requireView().findViewById(R.id.noAlertsLayout);
        // Bitcoin had only alert 10, so the alerts page falls back to its empty layout.
        Waits.until(() -> noAlerts.getVisibility() == View.VISIBLE);
    }

    @Test
    public void addAlertWithinTheFreeLimitOpensTheEditor() {
        preferences.setUserId("u1"); // two alerts
        CoinActivity activity = openCoin(true);
        RecyclerView list = alertList(activity);
        Waits.until(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        Waits.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(CoinAlertActivity.class.getName(), add.getComponent().getClassName());
        // The add intent carries a mode extra of 1 instead of an existing alert, unlike the edit
        // intent in the previous test.
        assertEquals(1, add.getIntExtra("extra_mode", 0));
    }
}
