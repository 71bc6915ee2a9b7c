/*
 * Checks the feed-sources picker against the StubServer's source list. NewsFeedSourcesActivity
 * loads the list into a RecyclerView, a tapped row is saved as the en feed source in Preferences,
 * and typing in the search box filters the rows and bolds the matching text. RecyclerView creates
 * view holders only after it has been measured and laid out, so rows are read only after the list
 * is laid out in a 1000 by 3000 box.
 */
package com.pribevik.cryptonews.presentation.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cryptonews.R;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.support.Waits;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsFeedSourcesActivityTest {
    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(Integer.getInteger("stub.port", 8089));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Returns the name shown at position; the list must already be laid out, or no holder exists
     * for it.
     */
    private static String name(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(R.id.sourceNameTextView)).getText().toString();
    }

    @Test
    public void listsTheServersSourcesAndSavesATappedChoice() {
        NewsFeedSourcesActivity activity = Robolectric.buildActivity(NewsFeedSourcesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Sources arrive asynchronously; five rows is the full list the server returns.
        Waits.until(() -> list.getAdapter().getItemCount() == 5);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        assertEquals("CoinDesk", name(list, 0));

        // Tapping the first row, CoinDesk, saves id 2, so what is stored is the source's id and
        // not its position.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Waits.until(() -> !App.getAppComponent().preferences().getFeedSources("en").isEmpty());
        assertEquals(Collections.singleton(2), App.getAppComponent().preferences().getFeedSources("en"));

        ((EditText) activity.findViewById(R.id.searchEditText)).setText("coin");
        // Filtering is asynchronous as well; the query coin leaves two of the five rows.
        Waits.until(() -> list.getAdapter().getItemCount() == 2);
    }

    /**
     * Lays the list out again, since it may have changed since the last call, then reports whether
     * the row's name carries any StyleSpan; text that is not Spanned counts as not bold.
     */
    private static boolean bold(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        CharSequence text = ((TextView) holder.itemView.findViewById(R.id.sourceNameTextView)).getText();
        return text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), StyleSpan.class).length > 0;
    }

    @Test
    public void theTypedMatchShowsInBoldAndGoesWhenTheQueryChanges() {
        NewsFeedSourcesActivity activity = Robolectric.buildActivity(NewsFeedSourcesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        EditText search = activity.findViewById(R.id.searchEditText);
        Waits.until(() -> list.getAdapter().getItemCount() == 5);
        assertFalse(bold(list, 1));

        search.setText("desk");
        Waits.until(() -> list.getAdapter().getItemCount() == 1);
        // desk leaves a single row, and its matching text must be bold.
        Waits.until(() -> bold(list, 0));

        // Clearing the query restores all five rows and drops the bold.
        search.setText("");
        Waits.until(() -> list.getAdapter().getItemCount() == 5);
        Waits.until(() -> !bold(list, 1));
    }
}
