/*
 * Tests exchange search opened from the exchanges page menu. Results arrive ten per page, with
 * more loaded on scroll, and the clear button empties both the field and the list. A failed later
 * page leaves a retry placeholder, and a query with no match removes the previous rows. openSearch
 * builds the activity from the intent that the menu action recorded, and the list helpers come
 * from ExchangesFragmentTest. The stub server runs for every test, and one test stops and restarts
 * it midway.
 */
package com.pribevik.cryptonews.presentation.exchanges.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.cryptonews.R;
import com.pribevik.cryptonews.presentation.exchanges.ExchangeActivity;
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

import app.main.core.domain.model.exchange.Exchange;
import app.shared.core.presentation.exchanges.list.adapter.ExchangesAdapter;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ExchangeSearchActivityTest {
    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(Integer.getInteger("stub.port", 8089));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Exchange search as the exchanges page's menu opens it. */
    private ExchangeSearchActivity openSearch() {
        ExchangesFragment fragment = ExchangesFragmentTest.openExchanges();
        ((Toolbar) fragment.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ExchangeSearchActivity.class, intent).setup().get();
    }

    @Test
    public void threeCharactersSearchPageByPageAndARowOpensTheExchange() {
        ExchangeSearchActivity activity = openSearch();
        ExchangesAdapter adapter = ExchangeSearchActivity.getExchangesAdapter(activity);
        EditText search = activity.findViewById(R.id.searchEditText);
        // Two characters already show the clear button, and the wait for results follows only once
        // the third character is typed.
        search.setText("bi");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clearImageView).getVisibility());
        search.setText("bit");
        Waits.until(() -> adapter.getItemCount() == 10);

        // The list sits in the activity's window, so the decor view is what gets measured to bind
        // its rows.
        RecyclerView list = ExchangesFragmentTest.laidOutList(activity.getWindow().getDecorView());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExchangeActivity.class.getName(), opened.getComponent().getClassName());
        // The first result for "bit" is passed as a parcelable Exchange under "extra_exchange", as
        // in the list screen.
        assertEquals("Bitget", ((Exchange) opened.getParcelableExtra("extra_exchange")).name);

        list.scrollBy(0, 5000);
        // "bit" matches twelve exchanges, so the second page adds only two rows.
        Waits.until(() -> adapter.getItemCount() == 12);

        activity.findViewById(R.id.clearImageView).performClick();
        // Clearing must empty the adapter as well as the text field.
        Waits.until(() -> adapter.getItemCount() == 0);
        assertEquals("", search.getText().toString());
    }

    @Test
    public void aFailedLaterPageShowsTheRetryRowAndScrollingLoadsItAgain() {
        ExchangeSearchActivity activity = openSearch();
        ExchangesAdapter adapter = ExchangeSearchActivity.getExchangesAdapter(activity);
        ((EditText) activity.findViewById(R.id.searchEditText)).setText("bit");
        Waits.until(() -> adapter.getItemCount() == 10);

        // Stopping the server after the first page makes the next page request fail.
        server.stop();
        RecyclerView list = ExchangesFragmentTest.laidOutList(activity.getWindow().getDecorView());
        list.scrollBy(0, 5000);
        // After the failure the adapter holds one extra item at position 10 for which
        // getItemOrNull returns null, the retry row. The presenter's isLoading must also be false
        // again before another scroll can start a request.
        Waits.until(() -> adapter.getItemCount() == 11 && adapter.getItemOrNull(10) == null
                && !activity.getPresenter().isLoading);

        server = StubServer.start(Integer.getInteger("stub.port", 8089));
        // The list is laid out again so the retry row is bound. The new scroll then loads page
        // two, which replaces the placeholder, so the count is 12 and position 11 holds a real
        // exchange.
        ExchangesFragmentTest.laidOutList(activity.getWindow().getDecorView()).scrollBy(0, 5000);
        Waits.until(() -> adapter.getItemCount() == 12 && adapter.getItemOrNull(11) != null);
    }

    @Test
    public void aQueryWithNoResultShowsOnlyThePanelNotTheLastQuerysRows() {
        ExchangeSearchActivity activity = openSearch();
        ExchangesAdapter adapter = ExchangeSearchActivity.getExchangesAdapter(activity);
        EditText search = activity.findViewById(R.id.searchEditText);
        search.setText("Kraken");
        // This query has exactly one match, which gives a row that the next query must remove.
        Waits.until(() -> adapter.getItemCount() == 1);

        search.setText("qqq");
        View noResult = activity.findViewById(R.id.noResultLayout);
        // The no-result panel shows and loading has ended, and the separate wait then checks that
        // the earlier row was removed rather than left under the panel.
        Waits.until(() -> noResult.getVisibility() == View.VISIBLE && !activity.getPresenter().isLoading);
        Waits.until(() -> adapter.getItemCount() == 0);
    }
}
