package com.pribevik.cryptonews.presentation.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

    private static String name(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(R.id.sourceNameTextView)).getText().toString();
    }

    @Test
    public void listsTheServersSourcesAndSavesATappedChoice() {
        NewsFeedSourcesActivity activity = Robolectric.buildActivity(NewsFeedSourcesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Waits.until(() -> list.getAdapter().getItemCount() == 5);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        assertEquals("CoinDesk", name(list, 0));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Waits.until(() -> !App.getAppComponent().preferences().getFeedSources("en").isEmpty());
        assertEquals(Collections.singleton(2), App.getAppComponent().preferences().getFeedSources("en"));

        ((EditText) activity.findViewById(R.id.searchEditText)).setText("coin");
        Waits.until(() -> list.getAdapter().getItemCount() == 2);
    }
}
