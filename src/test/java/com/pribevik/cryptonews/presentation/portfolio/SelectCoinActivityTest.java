/*
 * Exercises the coin-picker screen under Robolectric against a local stub server. It covers
 * opening the picker from the empty portfolio page, pinned coins, server search, paging, retries
 * after failed requests, and handing the picked coin to the add-coin screen. setUp starts a fresh
 * StubServer before each test and stopServer stops it afterwards. Tests that stop the server
 * partway restart it on the same port, so the @After stop always finds a running server. Rows are
 * read by binding them through the adapter, and asynchronous loads are awaited with Waits.until.
 */
package com.pribevik.cryptonews.presentation.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.coins.app.presentation.portfolio.selectcoin.SelectCoinAction;
import com.cryptonews.R;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.presentation.main.MainActivity;
import com.pribevik.cryptonews.presentation.portfolio.add.AddCoinActivity;
import com.pribevik.cryptonews.presentation.portfolio.coins.PortfolioFragment;
import com.pribevik.cryptonews.presentation.portfolio.search.SelectCoinActivity;
import com.pribevik.cryptonews.support.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SelectCoinActivityTest {
    /**
     * Read from the stub.port system property, falling back to 8089. Every restart inside a test
     * reuses this value.
     */
    private static final int PORT = Integer.getInteger("stub.port", 8089);
    private StubServer server;
    private SelectCoinActivity activity;

    @Before
    public void setUp() {
        server = StubServer.start(PORT);
        // Stores a last version code of 40 and the user id u2 in preferences before any activity
        // is built.
        App.getAppComponent().preferences().setLastVersionCode(40);
        App.getAppComponent().preferences().setUserId("u2");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Main on its portfolio page, empty: the page's view. */
    static View emptyPortfolio() {
        // setup() takes the activity through create, start and resume, so its fragments are
        // attached by the time the loop looks for the PortfolioFragment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PortfolioFragment) {
                View view = fragment.getView();
                // Waiting for the no-coins layout means the portfolio has finished loading empty,
                // so the add button on that layout is present and clickable.
                Waits.until(() -> view.findViewById(R.id.noCoinsLayout).getVisibility() == View.VISIBLE);
                return view;
            }
        }
        // Reached only when no attached fragment is a PortfolioFragment.
        throw new AssertionError("no portfolio page");
    }

    /** The portfolio's add button: the screen that it opens. */
    static Intent add(View portfolio) {
        portfolio.findViewById(R.id.noCoinsAddCoinButton).performClick();
        // Robolectric records the start instead of launching the screen; getNextStartedActivity
        // removes and returns the oldest recorded intent.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.recyclerView);
    }

    private int count() {
        return list().getAdapter().getItemCount();
    }

    private View row(int position) {
        return row(list(), position);
    }

    /** The row as the list's adapter makes and binds it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Creating a holder for the position's view type and binding it yields the row for any
        // position, even one the RecyclerView never laid out. Other tests in the package use this
        // static form too.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private String name(int position) {
        return ((TextView) row(position).findViewById(R.id.nameTextView)).getText().toString();
    }

    private void scrollToTheEnd() {
        // Scrolls far past any content so the list reaches its end, which is what asks for the
        // next page.
        list().scrollBy(0, 100_000);
    }

    @Test
    public void pinnedCoinsComeFirstAndAPickedCoinOpensAddCoin() {
        // Pins coin 5 under "solana" before the screen opens.
        App.getAppComponent().database().pinnedCoinDao().insert(5, "solana");
        Intent intent = add(emptyPortfolio());
        assertEquals(SelectCoinActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(SelectCoinActivity.class, intent).setup().get();
        // Compared with the unpinned tests, which see 10, the 11 here is the first page of 10 plus
        // the pinned coin placed on top. That is why Solana is row 0 and Bitcoin row 1.
        Waits.until(() -> count() == 11);
        assertEquals("Solana", name(0));
        assertEquals("Bitcoin", name(1));

        // Row 2 carries coin id 2, as the extra checked below shows.
        row(2).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddCoinActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("extra_coin_id", -1));
        // Picking a coin also finishes the picker.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchAsksTheServerAndAnEmptyQueryBringsThePagesBack() {
        activity = Robolectric.buildActivity(SelectCoinActivity.class, SelectCoinActivity.createIntent(App.getInstance(), 1)).setup().get();
        Waits.until(() -> count() == 10);
        EditText search = activity.findViewById(R.id.searchEditText);

        // setText fires the field's text watchers, so the query reaches the server without any
        // further action.
        search.setText("lit");
        Waits.until(() -> count() == 2);
        assertEquals("Litecoin", name(0));
        assertEquals("Litentry", name(1));

        search.setText("zzz");
        Waits.until(() -> activity.findViewById(R.id.noResultTextView).getVisibility() == View.VISIBLE);

        // Waiting on visibility as well as the count matters because the no-result state hid the
        // list.
        search.setText("");
        Waits.until(() -> count() == 10 && list().getVisibility() == View.VISIBLE);
        assertEquals("Bitcoin", name(0));
    }

    @Test
    public void theEndOfTheListLoadsTheNextPageAndAFailedPageIsRetriedBelowTheFirst() {
        activity = Robolectric.buildActivity(SelectCoinActivity.class, SelectCoinActivity.createIntent(App.getInstance(), 1)).setup().get();
        Waits.until(() -> count() == 10);
        // The server is stopped only after the first page arrived, so only the second page's
        // request fails.
        server.stop();
        scrollToTheEnd();
        Waits.until(() -> activity.findViewById(R.id.pagingRetryButton).getVisibility() == View.VISIBLE);
        // A failed page adds no rows.
        assertEquals(10, count());

        server = StubServer.start(PORT);
        activity.findViewById(R.id.pagingRetryButton).performClick();
        Waits.until(() -> count() == 20);
        assertEquals("Bitcoin", name(0));
        // "Shiba Inu" at position 10 shows that the retried page is appended directly after the
        // first 10 rows.
        assertEquals("Shiba Inu", name(10));

        scrollToTheEnd();
        // The following page brings 5 more rows: 20 + 5 = 25.
        Waits.until(() -> count() == 25);
    }

    /** Runs the main looper for a while, so that a page asked for has come in. */
    private static void settle() throws InterruptedException {
        // Twenty-five rounds of idling the main looper with 20 ms sleeps, about half a second,
        // give background work time to post its results. Waits.until cannot show that nothing more
        // arrives, so the tests below use this instead.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void moreIsAskedForOncePerPageAndNotBelowSearchResults() throws Exception {
        activity = Robolectric.buildActivity(SelectCoinActivity.class, SelectCoinActivity.createIntent(App.getInstance(), 1)).setup().get();
        Waits.until(() -> count() == 10);
        // Two LoadMore dispatches back to back must load only one page, giving 20 rows rather than
        // 30.
        activity.presenter.dispatch(SelectCoinAction.LoadMore.INSTANCE);
        activity.presenter.dispatch(SelectCoinAction.LoadMore.INSTANCE);
        Waits.until(() -> count() == 20);
        settle();
        assertEquals(20, count());

        ((EditText) activity.findViewById(R.id.searchEditText)).setText("lit");
        Waits.until(() -> count() == 2);
        // LoadMore while search results are shown must not append anything to the 2 results.
        activity.presenter.dispatch(SelectCoinAction.LoadMore.INSTANCE);
        settle();
        assertEquals(2, count());
    }

    @Test
    public void aFailedFirstPageShowsTheErrorAndRetryLoadsIt() {
        // The server is stopped before the activity is built, so the very first page fails.
        server.stop();
        activity = Robolectric.buildActivity(SelectCoinActivity.class, SelectCoinActivity.createIntent(App.getInstance(), 1)).setup().get();
        Waits.until(() -> activity.findViewById(R.id.errorLayout).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.error_network),
                ((TextView) activity.findViewById(R.id.errorTextView)).getText().toString());

        server = StubServer.start(PORT);
        activity.findViewById(R.id.retryButton).performClick();
        Waits.until(() -> count() == 10);
        // A successful retry hides the error layout again.
        assertEquals(View.GONE, activity.findViewById(R.id.errorLayout).getVisibility());
    }
}
