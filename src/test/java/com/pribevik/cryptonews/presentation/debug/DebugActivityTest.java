/*
 * Checks the debug screen in one pass: a notification token and a 120-line log file are seeded
 * before DebugActivity is built, then the test checks the tokens it shows and that only the first
 * 100 log lines appear. It then picks the second entry of the subscription dialog and checks the
 * intent it starts, and opens onboarding, which is found by its fragment tag.
 */
package com.pribevik.cryptonews.presentation.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cryptonews.R;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.presentation.subscription.SubscriptionActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    @Test
    public void showsTokensAndLogOpensSubscriptionAndOnboarding() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes at once, so the token is stored before the activity reads it on creation.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("notification_token", "push-token-1").commit();
        List<String> lines = new ArrayList<>();
        for (int i = 1; i <= 120; i++) {
            lines.add("line " + i);
        }
        // getExternalFilesDir(null) is the app's own external files root, and logs.txt there is
        // the log the screen shows.
        File dir = app.getExternalFilesDir(null);
        dir.mkdirs();
        Files.write(new File(dir, "logs.txt").toPath(), lines);

        // The controller is AutoCloseable, so it is closed when the block ends, even if an
        // assertion fails.
        try (ActivityController<DebugActivity> controller = Robolectric.buildActivity(DebugActivity.class).setup()) {
            DebugActivity activity = controller.get();
            assertEquals("push-token-1", ((TextView) activity.findViewById(R.id.notificationToken)).getText().toString());
            assertEquals(App.getAppComponent().preferences().getDeviceId(),
                    ((TextView) activity.findViewById(R.id.deviceToken)).getText().toString());
            assertEquals(String.join("\n", lines.subList(0, 100)),
                    ((TextView) activity.findViewById(R.id.debug)).getText().toString());

            activity.findViewById(R.id.showSubscriptionActivity).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            // The second dialog entry starts SubscriptionActivity with subscription_info_mode set
            // to 2.
            items.performItemClick(items.getChildAt(1), 1, 1);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(SubscriptionActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(2, started.getIntExtra("subscription_info_mode", 0));

            activity.findViewById(R.id.showOnboarding).performClick();
            // The dialog fragment is added by posted work, so the looper is idled before it is
            // looked up by its tag.
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("OnboardingDialog"));
        }
    }
}
