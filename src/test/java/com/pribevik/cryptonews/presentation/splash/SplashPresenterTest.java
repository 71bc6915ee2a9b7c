/*
 * Drives SplashPresenter directly with a SplashView that only records each call as a string, so
 * tests read the route from the calls list. attach builds the presenter from the app component
 * with optional article and notification ids, and attaching the view starts its work. routed polls
 * until a call arrives that is neither an error nor hideError.
 */
package com.pribevik.cryptonews.presentation.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.support.Waits;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.client.core.domain.repository.Preferences;
import app.client.core.errors.ErrorType;
import app.client.core.ui.splash.SplashView;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashPresenterTest {
    private StubServer server;
    private final List<String> calls = new ArrayList<>();
    /**
     * Each call is recorded with its argument, e.g. showArticle(42) adds article 42.
     */
    private final SplashView view = new SplashView() {
        @Override public void showError(ErrorType errorType) { calls.add("error " + errorType); }
        @Override public void hideError() { calls.add("hideError"); }
        @Override public void showArticle(int articleId) { calls.add("article " + articleId); }
        @Override public void openPrivacy() { calls.add("privacy"); }
        @Override public void openMain() { calls.add("main"); }
        @Override public void openNotifications(int id) { calls.add("notifications " + id); }
    };

    @Before
    public void startServer() {
        server = StubServer.start(Integer.getInteger("stub.port", 8089));
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private SplashPresenter attach(Integer articleId, Integer notificationType, Integer notificationId) {
        SplashPresenter presenter = App.getAppComponent()
                .splashPresenter(articleId, null, null, notificationType, notificationId);
        presenter.attachView(view);
        return presenter;
    }

    /**
     * Errors and hideError can come before a route, so only a call of another kind counts as
     * routed.
     */
    private boolean routed() {
        for (String call : calls) {
            if (!call.startsWith("error") && !call.equals("hideError")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void freshInstallLoadsLanguagesInitializesAndOpensPrivacy() {
        Preferences preferences = App.getAppComponent().preferences();
        // Starts from a saved code the server does not offer; after routing it must have become
        // en.
        preferences.setLanguage("xx");

        attach(null, null, null);
        Waits.until(this::routed);

        // Only the last call is checked, so earlier errors are allowed.
        assertEquals("privacy", calls.get(calls.size() - 1));
        assertTrue(App.initialized);
        assertEquals("en", preferences.getLanguageCode());
        // Initialization also creates a user id starting with u and records one announcements
        // visit.
        assertTrue(preferences.getUserId().startsWith("u"));
        assertEquals(1, preferences.getAnnouncementsVisited());
    }

    @Test
    public void savedLanguageThatTheServerOffersIsKept() {
        // DE is offered by the server, so it must come back exactly as saved, case included.
        App.getAppComponent().preferences().setLanguage("DE");

        attach(null, null, null);
        Waits.until(this::routed);

        assertEquals("DE", App.getAppComponent().preferences().getLanguageCode());
    }
}
