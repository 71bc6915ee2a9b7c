/*
 * Robolectric tests for the coin alert editor, reached from the coin screen's alerts tab or opened
 * directly. Which alerts the stub server holds depends on the user id put into preferences before
 * anything opens. serverAlerts fetches the server's current alerts through the presenter's
 * interactor, so each test can check what the editor actually sent. openEditor waits for the
 * current price to appear, since the form is only filled in after that.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.recyclerview.widget.RecyclerView;

import com.cryptonews.R;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.base.view.DropDownSpinner;
import com.pribevik.cryptonews.presentation.coinmarketcap.alert.CoinAlertActivity;
import com.pribevik.cryptonews.presentation.coinmarketcap.coin.CoinActivity;
import com.pribevik.cryptonews.support.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.client.core.domain.repository.Preferences;
import app.shared.core.data.model.alerts.CoinAlert;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CoinAlertEditorTest {
    private static final int PORT = Integer.getInteger("stub.port", 8089);
    private StubServer server;
    private Preferences preferences;

    @Before
    public void setUp() {
        server = StubServer.start(PORT);
        preferences = App.getAppComponent().preferences();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static List<CoinAlert> serverAlerts() {
        // blockingGet waits on the test thread for the request to finish, returning the server's
        // list in the order the assertions index.
        return App.getAppComponent().coinAlertsPresenter(1).coinAlertsInteractor.getAllAlerts().blockingGet();
    }

    private static RecyclerView alertList(CoinActivity activity) {
        // Page 2 of the coin screen's pager is the alerts tab; requireView throws if that
        // fragment's view has not been created yet.
        return activity.pagerAdapter.getFragment(2).requireView().findViewById(R.id.recyclerView);
    }

    /** The editor as the alerts tab starts it, once the coin's price has come in. */
    private static CoinAlertActivity openEditor(Intent intent) {
        CoinAlertActivity editor = Robolectric.buildActivity(CoinAlertActivity.class, intent).setup().get();
        Waits.until(() -> ((TextView) editor.findViewById(R.id.currentPriceTextView)).getText().length() > 0);
        return editor;
    }

    private static void type(CoinAlertActivity editor, int field, String text) {
        ((EditText) editor.findViewById(field)).setText(text);
    }

    @Test
    public void addFromTheAlertsTabCreatesTheAlertAndTheTabReloads() throws Exception {
        preferences.setUserId("u1"); // two alerts, one on Bitcoin
        Intent coin = CoinActivity.createIntent(RuntimeEnvironment.getApplication(), 1, "bitcoin", "Bitcoin", "BTC", true);
        CoinActivity activity = Robolectric.buildActivity(CoinActivity.class, coin).setup().get();
        RecyclerView list = alertList(activity);
        // Of this user's two rows here, the first is the Bitcoin alert and the second starts the
        // editor in add mode.
        Waits.until(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        // The add screen is started asynchronously, so the test peeks without consuming until the
        // intent exists, then takes it.
        Waits.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent add = shadowOf(activity).getNextStartedActivity();

        CoinAlertActivity editor = openEditor(add);
        assertEquals("Add alert", editor.getTitle().toString());
        assertEquals("Current price: $64,250.00000000", ((TextView) editor.findViewById(R.id.currentPriceTextView)).getText().toString());
        // The above field is pre-filled from the current price, grouped with a space.
        assertEquals("64 250", ((EditText) editor.findViewById(R.id.aboveEditText)).getText().toString());
        assertEquals(5, ((DropDownSpinner) editor.findViewById(R.id.currencySpinner)).getAdapter().getCount());
        // the currencies drop down at most 320 dp tall
        java.lang.reflect.Field popup = AppCompatSpinner.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        assertEquals((int) (320 * editor.getResources().getDisplayMetrics().density),
                ((ListPopupWindow) popup.get(editor.findViewById(R.id.currencySpinner))).getHeight());
        type(editor, R.id.aboveEditText, "70000.5");
        // The empty below field is saved as a price of 0, as the assertions on the created alert
        // show.
        type(editor, R.id.belowEditText, "");
        editor.findViewById(R.id.saveButton).performClick();
        // Saving goes through the server, and the editor finishes itself only after success, so
        // the test polls for isFinishing.
        Waits.until(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("Alert added", ShadowToast.getTextOfLatestToast());

        // The new alert comes after user u1's two existing alerts, at index 2.
        CoinAlert created = serverAlerts().get(2);
        assertEquals(1, created.coinId);
        assertEquals(70000.5, created.priceAbove, 0);
        assertEquals(0, created.priceBelow, 0);
        assertEquals("USD", created.currencyId);
        // No notify option was touched, yet the saved type is 1, the value the edit test gets by
        // choosing notify once.
        assertEquals(1, created.notifyType);

        // The result is delivered to the coin screen as if the editor had returned, and the tab
        // reloads from the server to three rows.
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, null);
        Waits.until(() -> list.getChildCount() == 3);
    }

    @Test
    public void editFromTheAlertsTabUpdatesTheAlert() {
        preferences.setUserId("u5"); // alert 10: Bitcoin above 70,000, notify every time
        Intent coin = CoinActivity.createIntent(RuntimeEnvironment.getApplication(), 1, "bitcoin", "Bitcoin", "BTC", true);
        CoinActivity activity = Robolectric.buildActivity(CoinActivity.class, coin).setup().get();
        RecyclerView list = alertList(activity);
        Waits.until(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        // Unlike add, the edit screen is started right away on click, so no wait is needed before
        // taking the intent.
        Intent edit = shadowOf(activity).getNextStartedActivity();

        CoinAlertActivity editor = openEditor(edit);
        assertEquals("Edit alert", editor.getTitle().toString());
        assertEquals("70 000", ((EditText) editor.findViewById(R.id.aboveEditText)).getText().toString());
        // Alert 10 has no below price, so the field stays empty instead of showing 0.
        assertEquals("", ((EditText) editor.findViewById(R.id.belowEditText)).getText().toString());
        assertTrue(((RadioButton) editor.findViewById(R.id.notifyAlwaysRadioButton)).isChecked());
        type(editor, R.id.belowEditText, "60000");
        ((RadioButton) editor.findViewById(R.id.notifyOnceRadioButton)).setChecked(true);
        editor.findViewById(R.id.saveButton).performClick();
        Waits.until(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        CoinAlert updated = serverAlerts().get(0);
        assertEquals(10, updated.id);
        assertEquals(70000, updated.priceAbove, 0);
        assertEquals(60000, updated.priceBelow, 0);
        assertEquals(1, updated.notifyType);
        // The update replaces alert 10 in place, so u5 still has five alerts.
        assertEquals(5, serverAlerts().size());
    }

    @Test
    public void bothValuesZeroShowsTheToastAndSendsNothing() {
        preferences.setUserId("u1");
        // The editor is opened directly for coin 1 with no existing alert, as a new alert.
        CoinAlertActivity editor = openEditor(CoinAlertActivity.createIntent(RuntimeEnvironment.getApplication(), 1, null, 1, 1));
        type(editor, R.id.aboveEditText, "");
        // Both an empty field and "0" count as zero, which triggers the validation toast.
        type(editor, R.id.belowEditText, "0");
        editor.findViewById(R.id.saveButton).performClick();
        // Running the main looper's queued work lets the click's toast appear; no request is
        // awaited because none should be sent.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Please set a value above or below", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        // Still only u1's two original alerts on the server.
        assertEquals(2, serverAlerts().size());
    }

    @Test
    public void aFailedSaveKeepsTheFormAndShowsTheError() {
        preferences.setUserId("u1");
        CoinAlertActivity editor = openEditor(CoinAlertActivity.createIntent(RuntimeEnvironment.getApplication(), 1, null, 1, 1));
        // The server is stopped only after the form has loaded its price, so only the save request
        // fails.
        server.stop();
        editor.findViewById(R.id.saveButton).performClick();
        Waits.until(() -> "No connection. Check the network and try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(editor.isFinishing());
        // The progress flag is cleared after the failure, so the user can press save again.
        assertFalse(editor.presenter.inProgress);
    }
}
