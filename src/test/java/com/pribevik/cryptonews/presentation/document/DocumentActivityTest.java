/*
 * Checks that the document screen loads a named document from the stub server into its WebView,
 * and that it recovers after starting with no server. open builds the activity from the intent
 * that DocumentActivity.newIntent makes. loaded returns the last HTML that Robolectric's shadow
 * WebView recorded through loadDataWithBaseURL, so null means nothing has loaded yet. Each test
 * starts the server itself, so stopServer must cope with a test that never got that far.
 */
package com.pribevik.cryptonews.presentation.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;


import com.pribevik.cryptonews.support.Waits;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import app.shared.core.ViewIds;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DocumentActivityTest {
    private StubServer server;

    @After
    public void stopServer() {
        // The null check is needed because serverDownShowsErrorAndRefreshLoads starts the server
        // only partway through, and a failure before that point leaves the field null.
        if (server != null) {
            server.stop();
        }
    }

    private DocumentActivity open(String document) {
        return Robolectric.buildActivity(DocumentActivity.class,
                DocumentActivity.newIntent(RuntimeEnvironment.getApplication(), document)).setup().get();
    }

    private static ShadowWebView.LoadDataWithBaseURL loaded(DocumentActivity activity) {
        return shadowOf((WebView) activity.findViewById(ViewIds.webView)).getLastLoadDataWithBaseURL();
    }

    @Test
    public void loadsTheNamedDocumentFromTheServer() {
        // The port comes from the stub.port system property and falls back to 8089 when the
        // property is unset.
        server = StubServer.start(Integer.getInteger("stub.port", 8089));
        DocumentActivity activity = open("privacy-policy");
        Waits.until(() -> loaded(activity) != null);

        assertEquals("Privacy Policy", activity.getTitle().toString());
        assertTrue(loaded(activity).data.contains("anonymous device identifier"));
    }

    @Test
    public void serverDownShowsErrorAndRefreshLoads() {
        // No server is running yet, so the first load fails and the error layout must become
        // visible.
        DocumentActivity activity = open("disclaimer");
        View errorLayout = activity.findViewById(ViewIds.errorLayout);
        Waits.until(() -> errorLayout.getVisibility() == View.VISIBLE);

        // Starting the server only after the error shows proves that the refresh button makes a
        // new request, since the first load could not have succeeded.
        server = StubServer.start(Integer.getInteger("stub.port", 8089));
        activity.findViewById(ViewIds.errorRefreshButton).performClick();
        Waits.until(() -> loaded(activity) != null);

        assertEquals(View.GONE, errorLayout.getVisibility());
        assertTrue(loaded(activity).data.contains("is financial advice"));
    }
}
