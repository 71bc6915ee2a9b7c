/*
 * Robolectric tests for the bookmarks list, with article data served by the stub server on the
 * stub.port port. Bookmarks are seeded through the app component's bookmark interactor on a
 * background thread before the activity starts. Helpers wait for the adapter to fill, lay the
 * RecyclerView out so row holders exist, then read titles and offline marks by adapter position.
 */
package com.pribevik.cryptonews.presentation.bookmarks;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cryptonews.R;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.support.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Executors;

import app.client.core.domain.interactor.BookmarkInteractor;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BookmarksActivityTest {
    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(Integer.getInteger("stub.port", 8089));
    }

    @After
    public void stopServer() {
        // No null check is needed here because no test in this class stops or replaces the server.
        server.stop();
    }

    private static void bookmark(int... ids) throws Exception {
        BookmarkInteractor bookmarks = App.getAppComponent().bookmarksPresenter().bookmarkInteractor;
        // The writes run on a separate thread, and get() blocks until they finish, rethrowing any
        // failure, so the bookmarks are stored before the activity queries them.
        Executors.newSingleThreadExecutor().submit(() -> {
            for (int id : ids) {
                bookmarks.setBookmarked(id, true);
            }
        }).get();
    }

    private static RecyclerView list(BookmarksActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Laying out before the adapter has items would bind no rows, so the helper waits for data
        // first.
        Waits.until(() -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String title(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.itemTitle)).getText().toString();
    }

    private static View offlineMark(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.offlineMarkTextView);
    }

    @Test
    public void listsTheBookmarkedArticlesFromTheServer() throws Exception {
        // Article 103 is bookmarked first and 101 second, and the assertions below expect 101 at
        // position 1.
        bookmark(103, 101);
        // Only article 101 is stored as kept offline, so only its row should show the mark.
        Executors.newSingleThreadExecutor().submit(() -> App.getAppComponent().database().offlineArticleDao().insert(101, "en", 2)).get();
        RecyclerView list = list(Robolectric.setupActivity(BookmarksActivity.class));

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Bitcoin holds above its weekly open", title(list, 1));
        // the article kept for reading offline carries the offline mark
        assertEquals(View.VISIBLE, offlineMark(list, 1).getVisibility());
        assertEquals(View.GONE, offlineMark(list, 0).getVisibility());
    }

    @Test
    public void removingABookmarkTakesItOffTheList() throws Exception {
        bookmark(101, 102);
        RecyclerView list = list(Robolectric.setupActivity(BookmarksActivity.class));

        // The bookmark icon on row 0 removes that row's bookmark, and the adapter then drops the
        // item.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bookmarkImageView).performClick();
        Waits.until(() -> list.getAdapter().getItemCount() == 1);
        // After the adapter change, the list is laid out again so position 0 is bound to the
        // remaining article before its title is read.
        list.layout(0, 0, 1080, 1920);
        assertEquals("Miners move coins to exchanges", title(list, 0));
    }

    @Test
    public void withoutBookmarksTheEmptyStateShows() {
        // No bookmarks are seeded, so the screen should settle on its empty-state layout.
        BookmarksActivity activity = Robolectric.setupActivity(BookmarksActivity.class);
        View empty = activity.findViewById(R.id.noBookmarksLayout);
        Waits.until(() -> empty.getVisibility() == View.VISIBLE);
    }
}
