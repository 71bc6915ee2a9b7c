/*
 * Checks where SplashActivity sends the user. A fresh install goes to privacy, and intent extras
 * lead to an article, to the notifications screen or to main. With the StubServer not running, the
 * activity shows an error layout with a retry button. Each test starts the server itself, one of
 * them only part-way through, so the @After hook stops it only if it was started. Started
 * activities are read from Robolectric's ShadowApplication, which hands each one out only once.
 */
package com.pribevik.cryptonews.presentation.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cryptonews.R;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.presentation.privacy.PrivacyActivity;
import com.pribevik.cryptonews.support.Waits;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private StubServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Polls for the next started intent, advancing the main looper's clock by 100 ms per poll; the
     * one-element array holds the result because the lambda cannot assign a local.
     */
    private Intent waitForStartedActivity() {
        ShadowApplication application = shadowOf((Application) RuntimeEnvironment.getApplication());
        Intent[] started = new Intent[1];
        // routes are posted 400 ms later: let the main looper's clock run on
        Waits.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return (started[0] = application.getNextStartedActivity()) != null;
        });
        return started[0];
    }

    @Test
    public void freshInstallRoutesToPrivacyInACleanTask() {
        server = StubServer.start(Integer.getInteger("stub.port", 8089));
        Robolectric.buildActivity(SplashActivity.class).setup();

        Intent started = waitForStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), started.getComponent().getClassName());
        // Masks out all other flags; both must be set, so privacy becomes the root of a new,
        // cleared task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                started.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Test
    public void serverDownShowsErrorAndRetryRoutes() {
        // Nothing listens on the port yet, so loading fails, the error layout shows and no
        // activity may have started.
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View errorLayout = activity.findViewById(R.id.errorLayout);
        Waits.until(() -> errorLayout.getVisibility() == View.VISIBLE);
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());

        server = StubServer.start(Integer.getInteger("stub.port", 8089));
        // Retrying once the server is up routes to privacy and hides the error.
        activity.findViewById(R.id.errorRefreshButton).performClick();

        Intent started = waitForStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(View.GONE, errorLayout.getVisibility());
    }

    @Test
    public void articleAndPushExtrasRouteToTheirScreens() {
        server = StubServer.start(Integer.getInteger("stub.port", 8089));
        // With privacy already accepted, the extras decide the route: an article id, a push type
        // and id, or main when there are none.
        App.getAppComponent().preferences().setPrivacyAccepted(true);

        Intent article = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("extra_article_id", 42);
        Robolectric.buildActivity(SplashActivity.class, article).setup();
        assertEquals("com.pribevik.cryptonews.presentation.article.ArticleActivity",
                waitForStartedActivity().getComponent().getClassName());

        Intent push = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("notification_type", 1).putExtra("notification_id", 7);
        Robolectric.buildActivity(SplashActivity.class, push).setup();
        assertEquals("com.pribevik.cryptonews.presentation.notifications.NotificationsActivity",
                waitForStartedActivity().getComponent().getClassName());

        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("com.pribevik.cryptonews.presentation.main.MainActivity",
                waitForStartedActivity().getComponent().getClassName());
    }
}
