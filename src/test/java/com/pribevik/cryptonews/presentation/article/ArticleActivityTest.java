/*
 * Robolectric tests that drive the article screen against a stub HTTP server, which starts before
 * each test and stops after it on the port from the stub.port system property (8089 by default).
 * Each test opens the activity for an article id and polls with Waits.until while loading runs
 * asynchronously. It then checks what the WebView's shadow recorded, the visible views, or the
 * bookmarked_articles table read straight from the database file. Some tests swap the server out,
 * either stopping it to cut the network or putting a proxy on the app's port. The shared server
 * field must therefore be running or null when teardown runs.
 */
package com.pribevik.cryptonews.presentation.article;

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
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cryptonews.R;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.presentation.offernews.OfferNewsActivity;
import com.pribevik.cryptonews.presentation.related.RelatedActivity;
import com.pribevik.cryptonews.support.Waits;

import com.sun.net.httpserver.HttpServer;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest {
    private StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() {
        server = StubServer.start(Integer.getInteger("stub.port", 8089));
    }

    @After
    public void stopServer() {
        // serverDownShowsTheErrorAndRefreshRetries nulls the field between stopping the server and
        // starting a new one, so a failure in that window leaves nothing to stop.
        if (server != null) {
            server.stop();
        }
    }

    private ArticleActivity open(int articleId) {
        // Only the article id varies between tests; the other two arguments are always an empty
        // string and zero.
        Intent intent = ArticleActivity.Companion.createIntent(context, articleId, "", 0);
        // setup() carries the activity through create, start and resume, so loading has already
        // begun when open returns.
        return Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
    }

    private static ShadowWebView web(ArticleActivity activity) {
        // The shadow records what was handed to the WebView without rendering it, so tests read
        // the loaded URL or HTML from here.
        return shadowOf((WebView) activity.findViewById(R.id.webView));
    }

    private boolean bookmarked(int articleId) {
        // The file is opened read-only, so polling cannot change app state, and try-with-resources
        // closes both cursor and database on every poll.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("cryptonews.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT id FROM bookmarked_articles WHERE id = ?",
                     new String[]{String.valueOf(articleId)})) {
            // moveToFirst is true exactly when a row with this id exists.
            return cursor.moveToFirst();
        } catch (SQLiteException e) {
            // Room creates the tables on its own thread: not there yet is not bookmarked yet
            return false;
        }
    }

    @Test
    public void articleLoadsFromTheServerAndItsHtmlShows() {
        // Ad-free must be set before opening because the screen reads it on start; with it on, the
        // article's HTML goes to loadDataWithBaseURL instead of the link being loaded, which is
        // why this test waits on the data load.
        App.getAppComponent().preferences().setAdFree(true);
        ArticleActivity activity = open(101);
        Waits.until(() -> web(activity).getLastLoadDataWithBaseURL() != null);

        String html = web(activity).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Bitcoin holds above its weekly open"));
        assertFalse(html.contains("Advertising"));
        assertTrue(html.contains("at place 7"));
        assertEquals("2", ((TextView) activity.findViewById(R.id.relatedTextView)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lightningImageView).getVisibility());
    }

    @Test
    public void withoutAdFreeTheLinkLoadsAndTheBannerShows() {
        // The ad-free preference is left unset here, and the screen loads the article's link URL
        // rather than its HTML, together with the subscription banner.
        ArticleActivity activity = open(101);
        Waits.until(() -> web(activity).getLastLoadedUrl() != null);

        assertEquals("https://cryptonews.example/news/101", web(activity).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bannerLayout).getVisibility());
        assertEquals("Read without ads", ((TextView) activity.findViewById(R.id.bannerTitle)).getText().toString());
    }

    /** On the app's port: passes each request on to the stub server, but fails the reports of banner shows. */
    private static HttpServer failingBannerShows(StubServer stub) throws IOException {
        // The proxy binds the same port the app calls, so the stub must already have moved off it;
        // the caller restarts the stub on port 0 first.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stub.port", 8089)), 0);
        proxy.createContext("/", exchange -> {
            byte[] body = new byte[0];
            int status = 503;
            // Only banner-show reports get a 503 with an empty body; every other path is forwarded
            // and its status and body are copied back.
            if (!exchange.getRequestURI().getPath().equals("/banner/shows")) {
                // Path and query are forwarded with the same method, but request headers and body
                // are not passed on.
                HttpURLConnection stubbed = (HttpURLConnection) new URL("http://127.0.0.1:" + stub.port() + exchange.getRequestURI()).openConnection();
                stubbed.setRequestMethod(exchange.getRequestMethod());
                status = stubbed.getResponseCode();
                // HttpURLConnection throws from getInputStream for statuses of 400 and up, so
                // those bodies come from the error stream.
                body = (status < 400 ? stubbed.getInputStream() : stubbed.getErrorStream()).readAllBytes();
            }
            // For HttpServer, a length of -1 means no body, while 0 would mean a chunked body of
            // unknown length.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        proxy.start();
        return proxy;
    }

    @Test
    public void aBannerShowThatCannotBeReportedIsNoUnhandledError() throws Exception {
        // Restarting the stub on port 0 lets it pick a free port and leaves the fixed app port to
        // the proxy.
        server.stop();
        server = StubServer.start(0);
        HttpServer proxy = failingBannerShows(server);
        List<Throwable> unhandled = new CopyOnWriteArrayList<>();
        // Only errors no subscriber handled reach RxJava's global handler, so an empty list means
        // the failed report was dealt with inside the app.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        try {
            ArticleActivity activity = open(101);
            Waits.until(() -> activity.findViewById(R.id.bannerLayout).getVisibility() == View.VISIBLE);
            // The show report goes out after the banner appears, so the test gives the 503 time to
            // come back before checking.
            Thread.sleep(500);
            assertTrue(unhandled.toString(), unhandled.isEmpty());
        } finally {
            // Resetting the handler keeps later tests from sending errors into this list, and
            // stop(0) releases the port at once for the next test's server.
            RxJavaPlugins.reset();
            proxy.stop(0);
        }
    }

    @Test
    public void serverDownShowsTheErrorAndRefreshRetries() {
        server.stop();
        // Nulling the field makes teardown skip the already stopped server if the test fails
        // before the restart.
        server = null;
        ArticleActivity activity = open(102);
        View errorLayout = activity.findViewById(R.id.errorLayout);
        Waits.until(() -> errorLayout.getVisibility() == View.VISIBLE);
        assertEquals(context.getString(R.string.error_network),
                ((TextView) activity.findViewById(R.id.errorMessageTextView)).getText().toString());

        // The new server takes the same fixed port, since the app keeps calling that address when
        // refresh retries.
        server = StubServer.start(Integer.getInteger("stub.port", 8089));
        activity.findViewById(R.id.errorRefreshButton).performClick();
        Waits.until(() -> errorLayout.getVisibility() == View.GONE);
        // Once the retry succeeds, the non-ad-free path loads the link, as in the banner test.
        assertEquals("https://cryptonews.example/news/102", web(activity).getLastLoadedUrl());
    }

    @Test
    public void bookmarkTogglesTheStoredBookmark() {
        ArticleActivity activity = open(103);
        CheckBox bookmark = activity.findViewById(R.id.bookmarkCheckBox);
        assertFalse(bookmark.isChecked());

        bookmark.performClick();
        // The write happens off the main thread, so the test polls the database file until the row
        // appears.
        Waits.until(() -> bookmarked(103));

        // A second activity instance shows the stored state, which also arrives asynchronously,
        // hence the wait on the checkbox.
        CheckBox reopened = open(103).findViewById(R.id.bookmarkCheckBox);
        Waits.until(reopened::isChecked);

        reopened.performClick();
        Waits.until(() -> !bookmarked(103));
    }

    private static View relatedBookmarkIcon(RecyclerView list) {
        // Robolectric does no layout pass for the list on its own, and without one
        // findViewHolderForAdapterPosition returns null. The list is measured at exactly 1080 by
        // 1920 and laid out on every call, so the returned icon belongs to the currently bound
        // row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bookmarkImageView);
    }

    @Test
    public void relatedOpensTheRelatedScreenWhoseItemsOpenArticles() {
        ArticleActivity article = open(101);
        Waits.until(() -> article.findViewById(R.id.relatedGroup).getVisibility() == View.VISIBLE);
        article.findViewById(R.id.relatedCircleImageView).performClick();

        // getNextStartedActivity removes the intent from the shadow's queue, so each later check
        // sees only newer starts.
        Intent relatedIntent = shadowOf(article).getNextStartedActivity();
        assertEquals(RelatedActivity.class.getName(), relatedIntent.getComponent().getClassName());
        RelatedActivity related = Robolectric.buildActivity(RelatedActivity.class, relatedIntent).setup().get();
        RecyclerView list = related.findViewById(R.id.recyclerView);
        Waits.until(() -> list.getAdapter().getItemCount() > 0);
        // Same manual measure and layout as relatedBookmarkIcon, needed before any row holder
        // exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent articleIntent = shadowOf(related).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), articleIntent.getComponent().getClassName());
        // The first related item is article 102, so clicking its row opens that article with a
        // from value of 2.
        assertEquals(102, articleIntent.getIntExtra("extra_article_id", 0));
        assertEquals(2, articleIntent.getIntExtra("extra_from", 0));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bookmarkImageView).performClick();
        // The condition polls through relatedBookmarkIcon so each check lays the list out again
        // and reads the icon of the freshly bound row, not a view from before the rebind.
        Waits.until(() -> bookmarked(102) && relatedBookmarkIcon(list).isActivated());
        relatedBookmarkIcon(list).performClick();
        Waits.until(() -> !bookmarked(102) && !relatedBookmarkIcon(list).isActivated());

        // The offer-news button is checked only by the activity it starts, read from the related
        // screen's shadow.
        related.findViewById(R.id.offerNewsButton).performClick();
        assertEquals(OfferNewsActivity.class.getName(),
                shadowOf(related).getNextStartedActivity().getComponent().getClassName());
    }
}
