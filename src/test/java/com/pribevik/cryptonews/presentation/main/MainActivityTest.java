/*
 * Tests the main screen: bottom navigation and page order, the stored start page, dropping the
 * exchanges page when it is disabled, the ad banner, hiding the navigation bar, and the dialogs
 * shown on start for onboarding, announcements and rating with feedback. setUp starts the stub
 * server and stores version code 40 as the baseline. onboardingShowsForOldVersions lowers it to 31
 * to bring up onboarding. Each test changes preferences before open builds a fresh activity, since
 * the activity reads them while it is created.
 */
package com.pribevik.cryptonews.presentation.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.cryptonews.R;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.support.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.client.core.domain.repository.Preferences;
import app.news.core.model.MainScreenType;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StubServer server;
    /**
     * These are the app component's preferences, so the values set here are the ones the activity
     * reads.
     */
    private Preferences preferences;

    @Before
    public void setUp() {
        server = StubServer.start(Integer.getInteger("stub.port", 8089));
        preferences = App.getAppComponent().preferences();
        preferences.setLastVersionCode(40);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void bottomNavigationSwitchesPagesAndStoredTypePicksTheFirst() {
        // With MARKET_CAP stored the pager starts at page 1, while the coins item still comes
        // first in the menu.
        preferences.setMainScreen(MainScreenType.MARKET_CAP);
        MainActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        BottomNavigationView navigation = activity.findViewById(R.id.bottomNavigationView);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.id.action_coins, navigation.getMenu().getItem(0).getItemId());

        // With exchanges enabled there are five pages and settings is the last one, at index 4.
        // Tabs is at index 0, which the activity's currentPage also reports.
        navigation.setSelectedItemId(R.id.action_settings);
        assertEquals(4, pager.getCurrentItem());
        navigation.setSelectedItemId(R.id.action_tabs);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, activity.currentPage);
    }

    @Test
    public void exchangesOffRemovesItsItemAndSettingsStaysLast() {
        // The flag is written with commit, which writes it synchronously, so it is stored before
        // the activity is built and reads it.
        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit().putBoolean("exchanges_enabled", false).commit();
        MainActivity activity = open();
        BottomNavigationView navigation = activity.findViewById(R.id.bottomNavigationView);
        assertNull(navigation.getMenu().findItem(R.id.action_exchanges));
        navigation.setSelectedItemId(R.id.action_settings);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Without exchanges the adapter holds four pages, and settings moves to index 3 while
        // staying last.
        assertEquals(3, pager.getCurrentItem());
        assertEquals(4, pager.getAdapter().getCount());
    }

    @Test
    public void bannerOnlyWhenNotAdFree() {
        LinearLayout container = open().findViewById(R.id.navigationContainer);
        // When the user is not ad-free, an AdView is the last child of the navigation container.
        assertTrue(container.getChildAt(container.getChildCount() - 1) instanceof AdView);

        // Ad-free is stored before a new activity is opened, and that activity's container then
        // keeps a single child.
        preferences.setAdFree(true);
        container = open().findViewById(R.id.navigationContainer);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void navigationHidesAndShowsAgain() {
        MainActivity activity = open();
        LinearLayout container = activity.findViewById(R.id.navigationContainer);
        // Hiding sets the container height to 0, and showing it restores WRAP_CONTENT rather than
        // a fixed height.
        MainActivity.setNavigationVisible(activity, false);
        assertEquals(0, container.getLayoutParams().height);
        MainActivity.setNavigationVisible(activity, true);
        assertEquals(LinearLayout.LayoutParams.WRAP_CONTENT, container.getLayoutParams().height);
    }

    @Test
    public void onboardingShowsForOldVersions() {
        // A stored version code of 31 instead of 40 makes the activity add the fragment tagged
        // OnboardingDialog.
        preferences.setLastVersionCode(31);
        MainActivity activity = open();
        DialogFragment onboarding = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("OnboardingDialog");
        assertNotNull(onboarding);

        // its button records this version, so the next start offers announcements instead
        ((AlertDialog) onboarding.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the click before the stored version code
        // is read, and the code should then be 40.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, preferences.getLastVersionCode());
    }

    @Test
    public void newerAnnouncementIsLoadedFromTheServerAfterTwoVisits() {
        // The latest announcement id, 3, is newer than the last one shown, 2, and two visits are
        // recorded, so the start loads announcement 3 from the server.
        preferences.setLatestAnnouncementId(3);
        preferences.setLastAnnouncementId(2);
        preferences.setAnnouncementsVisited(2);
        MainActivity activity = open();
        Waits.until(() -> activity.getSupportFragmentManager().findFragmentByTag("AnnouncementDialog") != null);
        assertEquals("Articles can now be saved for reading offline.", activity.getSupportFragmentManager()
                .findFragmentByTag("AnnouncementDialog").requireArguments().getString("arg_announcement"));
        // Showing the announcement records its id as the last one shown.
        assertEquals(3, preferences.getLastAnnouncementId());

        // With the last id reset to 2 but only one visit recorded, no dialog appears, so the visit
        // count alone holds it back.
        preferences.setLastAnnouncementId(2);
        preferences.setAnnouncementsVisited(1);
        MainActivity again = open();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("AnnouncementDialog"));
    }

    @Test
    public void ratingPromptNoOpensFeedbackWhoseSubmitReachesTheServer() {
        // A last rating time of 1 millisecond after the epoch lies far in the past, so the rating
        // prompt shows as soon as the activity opens.
        preferences.setLastRatingTime(1L);
        open();
        Dialog liked = ShadowDialog.getLatestDialog();
        assertEquals("Enjoying Crypto News?", ((TextView) liked.findViewById(R.id.description_label)).getText().toString());
        // Choosing no closes the prompt and opens a feedback dialog, whose message is then posted
        // to the server.
        liked.findViewById(R.id.negative_button).performClick();
        assertFalse(liked.isShowing());

        Dialog feedback = ShadowDialog.getLatestDialog();
        ((EditText) feedback.findViewById(R.id.message_input)).setText("More altcoin news, please");
        feedback.findViewById(R.id.positive_button).performClick();
        // The post is asynchronous, so the test waits for the server to record a body before
        // reading it.
        Waits.until(() -> !server.feedback().isEmpty());
        assertEquals("More altcoin news, please", server.feedback().get(0).get("message").getAsString());
    }

    @Test
    public void ratingPromptYesOpensRateUs() {
        preferences.setLastRatingTime(1L);
        open();
        // Choosing yes replaces the prompt with a new dialog, whose positive button reads "Oh,
        // sure".
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        Button sure = ShadowDialog.getLatestDialog().findViewById(R.id.positive_button);
        assertEquals("Oh, sure", sure.getText().toString());
    }
}
