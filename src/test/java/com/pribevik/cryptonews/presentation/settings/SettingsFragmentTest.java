/*
 * Opens the settings page of the main screen through the bottom navigation and checks what it
 * shows and where its rows lead. openSettings and started are public and static so the backup
 * tests can reach settings the same way. Each test stores preferences first, then opens the page
 * and waits for the asynchronously loaded values.
 */
package com.pribevik.cryptonews.presentation.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cryptonews.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.presentation.main.MainActivity;
import com.pribevik.cryptonews.presentation.subscription.SubscriptionActivity;
import com.pribevik.cryptonews.support.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.client.core.domain.repository.Preferences;
import app.main.core.model.OfflineMode;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private StubServer server;
    private Preferences preferences;

    @Before
    public void setUp() {
        server = StubServer.start(Integer.getInteger("stub.port", 8089));
        preferences = App.getAppComponent().preferences();
        // Stores a last version code of 40 before any screen is built.
        preferences.setLastVersionCode(40);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Main → the settings page, as the bottom navigation opens it. */
    public static View openSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.action_settings);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SettingsFragment) {
                // Returns the settings fragment's view from among the attached fragments.
                return fragment.getView();
            }
        }
        throw new AssertionError("no settings page");
    }

    /** The screen that the last click started. */
    public static Intent started() {
        // Removes and returns the oldest activity start that Robolectric recorded on the
        // application, or null when nothing was started.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsLanguageUnpaidStateAndHiddenButtonAndRowsOpenTheirScreens() {
        // Stored as paid with manual offline mode, so the waits below can see the page override
        // both values.
        preferences.setSubscriptionActive(true);
        preferences.setOfflineMode(OfflineMode.MODE_MANUAL);
        View page = openSettings();
        TextView language = page.findViewById(R.id.languageValue);
        // The language name is filled in asynchronously, so the test waits for it instead of
        // reading it at once.
        Waits.until(() -> "English".equals(language.getText().toString()));
        // the billing stand-in knows no purchase: the stored state gives way and offline mode goes off
        TextView subscription = page.findViewById(R.id.subscriptionValue);
        Waits.until(() -> "Not active".equals(subscription.getText().toString()));
        Waits.until(() -> preferences.getOfflineMode() == OfflineMode.OFF);

        View hidden = page.findViewById(R.id.hiddenButton);
        assertEquals(View.VISIBLE, hidden.getVisibility());
        assertEquals("Crypto News Pro", ((TextView) page.findViewById(R.id.hiddenButtonTitle)).getText().toString());
        hidden.performClick();
        // The hidden button starts a screen on a link carried as the intent's data.
        assertEquals("https://example.org/early-access", started().getDataString());

        page.findViewById(R.id.subscriptionRow).performClick();
        assertEquals(SubscriptionActivity.class.getName(), started().getComponent().getClassName());
        // unpaid, the offline row offers the subscription instead of offline mode
        page.findViewById(R.id.offlineRow).performClick();
        assertEquals(SubscriptionActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void languageThatTheServerDoesNotOfferIsNamedFromItsCodeAndHasNoHiddenButton() {
        // The language code is stored before the page opens. The page is expected to name it
        // "Italiano" from the code alone, with no hidden button.
        preferences.setLanguage("it");
        View page = openSettings();
        TextView language = page.findViewById(R.id.languageValue);
        // Waits for any text first, because the name is resolved asynchronously.
        Waits.until(() -> language.getText().length() > 0);
        assertEquals("Italiano", language.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.hiddenButton).getVisibility());
    }
}
