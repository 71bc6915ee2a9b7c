/*
 * Runs the app under Robolectric against the stub server and prints where it ends up. The main
 * looper is advanced in 50 ms steps for a wall-clock window, and after each step any activity the
 * app asked to start is built and becomes the one reported. The stub server is stopped even when a
 * step throws.
 */
package com.pribevik.cryptonews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/**
 * The start command (see README): launches the manifest's launcher activity with the stub server
 * up, follows the screens that the app opens while the main looper runs, and prints the activity
 * that shows and the texts of its visible views. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The port comes from the stub.port system property, 8089 when unset.
        StubServer server = StubServer.start(Integer.getInteger("stub.port", 8089));
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = launch(intent);
            // The window is the start.seconds property, 6 by default, so 6000 ms; each round
            // sleeps 50 ms of real time, giving at most about 120 rounds.
            long end = System.currentTimeMillis() + Long.getLong("start.seconds", 6) * 1000;
            while (System.currentTimeMillis() < end) {
                // idleFor advances Robolectric's clock by 50 ms and runs the main-looper tasks
                // that fall due, so posted and delayed work makes progress.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                // One recorded start is taken per round, so several starts queued together are
                // launched over successive rounds.
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null) {
                    activity = launch(next);
                }
                Thread.sleep(50);
            }
            System.out.println("Showing: " + activity.getClass().getName());
            print(activity.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component, because the class is loaded by that name.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Started: " + type.getName());
        // setup moves the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view) {
        // A hidden view cuts off its whole subtree; groups are walked depth first in child order,
        // and only non-empty texts are printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
