/*
 * Tests the news search screen against the stub server. Typing searches the server, read articles
 * come back marked, tapping a result opens the article, and scrolling loads the next page. The
 * bookmark icon adds and removes a row in the bookmarked_articles table and logs analytics events
 * through Timber. The database is checked by opening its file directly, and Timber output is
 * captured by a Tree planted only for that test.
 */
package com.pribevik.cryptonews.presentation.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cryptonews.R;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.presentation.article.ArticleActivity;
import com.pribevik.cryptonews.support.Waits;

import news.app.core.screens.feed.adapter.ArticlesAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class NewsSearchActivityTest {
    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(Integer.getInteger("stub.port", 8089));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void typingSearchesTheServerAndScrollingLoadsTheNextPage() {
        // Marks article 101 as read before the screen opens. The first result then shows as read
        // and the second does not.
        App.getAppComponent().newsPresenter(2, "All news").articleInteractor.markAsRead(101);
        NewsSearchActivity activity = Robolectric.buildActivity(NewsSearchActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        ArticlesAdapter adapter = (ArticlesAdapter) list.getAdapter();

        ((EditText) activity.findViewById(R.id.searchEditText)).setText("bitcoin");
        Waits.until(() -> adapter.getItemCount() == 5);
        assertEquals(101, adapter.getArticle(0).id);
        assertTrue(adapter.getArticle(0).read);
        assertFalse(adapter.getArticle(1).read);

        // findViewHolderForAdapterPosition returns nothing until the list is measured and laid
        // out, so the list is given a 480×120 size before the first row is clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 120);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(101, opened.getIntExtra("extra_article_id", 0));
        assertEquals(3, opened.getIntExtra("extra_from", 0));
        // Scrolling to the end brings a sixth result, id 108, at position 5.
        list.scrollBy(0, 2000);
        Waits.until(() -> adapter.getItemCount() == 6);
        assertEquals(108, adapter.getArticle(5).id);
    }

    private boolean bookmarked(int articleId) {
        Context context = RuntimeEnvironment.getApplication();
        // Opens the app's database file read-only and queries it directly, independent of the
        // app's own data access.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("cryptonews.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT id FROM bookmarked_articles WHERE id = ?",
                     new String[]{String.valueOf(articleId)})) {
            // moveToFirst is true only when a row with that id exists.
            return cursor.moveToFirst();
        } catch (SQLiteException e) {
            // Room creates the tables on its own thread: not there yet is not bookmarked yet
            return false;
        }
    }

    /**
     * Measures and lays out a tall 480×1920 list on every call. This makes the holder at position
     * 0 exist and reflect its current state after each click changes it.
     */
    private static View bookmarkIcon(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1920);
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bookmarkImageView);
    }

    @Test
    public void aResultsBookmarkIconStoresThenRemovesTheBookmark() {
        List<String> events = new CopyOnWriteArrayList<>();
        // Keeps only messages that start with "event BookmarkAction". The list is copy-on-write so
        // entries logged from other threads are safe to add while the test reads them.
        Timber.Tree analytics = new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                if (message.startsWith("event BookmarkAction")) {
                    events.add(message);
                }
            }
        };
        // Timber trees are global, so the tree is uprooted in finally and later tests do not
        // collect into this list.
        Timber.plant(analytics);
        try {
            NewsSearchActivity activity = Robolectric.buildActivity(NewsSearchActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            ((EditText) activity.findViewById(R.id.searchEditText)).setText("bitcoin");
            Waits.until(() -> list.getAdapter().getItemCount() == 5);

            bookmarkIcon(list).performClick();
            // Waits for both the stored row and the icon's activated state, since the database
            // write and the icon update are separate steps.
            Waits.until(() -> bookmarked(101) && bookmarkIcon(list).isActivated());
            // The event text doubles as the failure message.
            assertTrue(events.get(0), events.get(0).contains("\"Bookmarked\":true"));

            bookmarkIcon(list).performClick();
            Waits.until(() -> !bookmarked(101) && !bookmarkIcon(list).isActivated());
            assertTrue(events.get(1), events.get(1).contains("\"Bookmarked\":false"));
        } finally {
            Timber.uproot(analytics);
        }
    }
}
