/*
 * Covers the global market-cap alerts list and its editors against a StubServer. openFromCoinList
 * sets the user, opens MainActivity on the coin list, taps the header's bell, builds the list
 * activity from the captured intent and waits for the expected row count. The row count is the
 * number of alerts plus one trailing row that adds an alert. Server state is read back through
 * serverAlerts, which blocks on the interactor. Editors and results are driven by hand, because
 * Robolectric only records starts and results.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cryptonews.R;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.presentation.coinmarketcap.coins.CoinsFragment;
import com.pribevik.cryptonews.presentation.coinmarketcap.global.alert.add.AddGlobalAlertActivity;
import com.pribevik.cryptonews.presentation.coinmarketcap.global.alert.edit.EditGlobalAlertActivity;
import com.pribevik.cryptonews.presentation.coinmarketcap.global.alerts.GlobalAlertsActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.client.core.domain.repository.Preferences;
import app.crypto.news.data.model.global.GlobalAlert;
import app.news.core.model.MainScreenType;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GlobalAlertsTest {
    private static final int PORT = Integer.getInteger("stub.port", 8089);
    private StubServer server;
    private Preferences preferences;

    @Before
    public void setUp() {
        server = StubServer.start(PORT);
        preferences = App.getAppComponent().preferences();
        preferences.setLastVersionCode(40);
        preferences.setMainScreen(MainScreenType.MARKET_CAP);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * This does not wait: it returns null when no activity has started, which the locked-row test
     * depends on.
     */
    private static Intent started() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The global alerts as the coin list's header opens them, once its rows show. */
    private GlobalAlertsActivity openFromCoinList(String userId, int rows) {
        preferences.setUserId(userId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View coins = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CoinsFragment) {
                coins = fragment.getView();
            }
        }
        // The header and its bell appear only once the coin list has loaded, so visibility is
        // polled first.
        View header = coins.findViewById(R.id.includeHolder);
        Waits.until(() -> header.getVisibility() == View.VISIBLE);
        coins.findViewById(R.id.alertsImageView).performClick();
        GlobalAlertsActivity activity = Robolectric.buildActivity(GlobalAlertsActivity.class, started()).setup().get();
        // The count includes the trailing add row, so "u2" with two alerts gives 3 rows.
        Waits.until(() -> list(activity).getAdapter().getItemCount() == rows);
        layOut(activity);
        return activity;
    }

    /** Tall enough for every row to show. */
    private static void layOut(Activity activity) {
        // A MeasureSpec of 0 is UNSPECIFIED with size 0; the fixed layout then binds every row,
        // and since nothing scrolls, getChildAt(i) is adapter position i.
        list(activity).measure(0, 0);
        list(activity).layout(0, 0, 1000, 4000);
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static List<GlobalAlert> serverAlerts() {
        // blockingGet waits on the calling thread for the interactor's Single and returns the
        // alerts as the server holds them now.
        return App.getAppComponent().globalAlertsPresenter().globalAlertsInteractor.getGlobalAlerts(null).blockingGet();
    }

    @Test
    public void listShowsTheAlertsAndEditsSwitchesDeletesAndAdds() {
        GlobalAlertsActivity activity = openFromCoinList("u2", 3);
        // Loading the list marks the alerts as synced in preferences.
        assertTrue(preferences.isAlertsSynced());
        View first = list(activity).getChildAt(0);
        assertEquals("Market cap: Above $2,500.00B", text(first, R.id.aboveTextView));
        assertEquals("Below $1,800.00B", text(first, R.id.belowTextView));

        first.performClick();
        Intent edit = started();
        assertEquals(EditGlobalAlertActivity.class.getName(), edit.getComponent().getClassName());
        // The edit intent carries the whole alert as a Serializable extra, and the first row is
        // the alert with id 1.
        assertEquals(1, ((GlobalAlert) edit.getSerializableExtra("extra_alert")).getId());

        // The switch on the second row enables that alert on the server, which is polled until it
        // reports enabled.
        list(activity).getChildAt(1).findViewById(R.id.enableSwitch).performClick();
        Waits.until(() -> serverAlerts().get(1).getEnabled());

        first.findViewById(R.id.deleteButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the positive button, one alert is left on the server and the list holds it plus
        // the add row; the list is laid out again because the old child views are stale.
        Waits.until(() -> serverAlerts().size() == 1 && list(activity).getAdapter().getItemCount() == 2);
        layOut(activity);

        // With one alert left, index 1 is now the add row.
        list(activity).getChildAt(1).performClick();
        assertEquals(AddGlobalAlertActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void pastTheFreeLimitAddOffersTheSubscriptionAndTheSixthAlertIsLocked() {
        GlobalAlertsActivity activity = openFromCoinList("u5", 7);
        // For "u5" the list holds six alerts; the sixth shows the locked text, and tapping it
        // starts nothing.
        View sixth = list(activity).getChildAt(5);
        assertEquals(activity.getString(R.string.alert_locked), text(sixth, R.id.aboveTextView));
        sixth.performClick();
        assertEquals(null, started());

        // The add row past the free limit opens the subscription screen instead of the editor.
        list(activity).getChildAt(6).performClick();
        assertEquals(SubscriptionActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void deleteWaitsForTheConfirmation() {
        GlobalAlertsActivity activity = openFromCoinList("u2", 3);
        // Cancelling the first delete keeps alert 1, so only the second delete, once confirmed,
        // reaches the server.
        list(activity).getChildAt(0).findViewById(R.id.deleteButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        list(activity).getChildAt(1).findViewById(R.id.deleteButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Polling for fewer than two alerts waits for the confirmed delete to land, after which
        // only id 1 is left.
        Waits.until(() -> serverAlerts().size() < 2);
        assertEquals(1, serverAlerts().get(0).getId());
        Waits.until(() -> list(activity).getAdapter().getItemCount() == 2);
    }

    @Test
    public void editorUpdatesAndCreatesAlertsOnTheServerAndTheListReloads() {
        GlobalAlertsActivity list = openFromCoinList("u2", 3);
        list(list).getChildAt(0).performClick();
        Intent editIntent = started();
        EditGlobalAlertActivity edit = Robolectric.buildActivity(EditGlobalAlertActivity.class, editIntent).setup().get();
        EditText above = edit.findViewById(R.id.aboveEditText);
        // The above field shows billions, so 2500 is the $2,500.00B alert; the poll also waits for
        // the current value to fill in.
        Waits.until(() -> above.getText().toString().equals("2500") && text(edit.getWindow().getDecorView(), R.id.valueTextView).length() > 0);
        assertTrue(text(edit.getWindow().getDecorView(), R.id.valueTextView).startsWith("$2,"));
        above.setText("2600");
        edit.findViewById(R.id.saveButton).performClick();
        Waits.until(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // 2600 in the field is saved as 2600 × 1e9 = 2.6e12, checked with a tolerance of 1.
        assertEquals(2.6e12, serverAlerts().get(0).valueAbove, 1);

        list(list).getChildAt(2).performClick();
        Intent addIntent = started();
        // The assignment compiles only because AddGlobalAlertActivity is a subtype of
        // EditGlobalAlertActivity, so it shares the same field and button ids.
        EditGlobalAlertActivity add = Robolectric.buildActivity(AddGlobalAlertActivity.class, addIntent).setup().get();
        EditText addAbove = add.findViewById(R.id.aboveEditText);
        Waits.until(() -> addAbove.getText().length() > 0);
        ((EditText) add.findViewById(R.id.belowEditText)).setText("");
        add.findViewById(R.id.saveButton).performClick();
        Waits.until(add::isFinishing);
        assertEquals(3, serverAlerts().size());
        assertEquals("Market cap", serverAlerts().get(2).coin.symbol);

        // Robolectric does not pass the editor's result back, so RESULT_OK is delivered by hand,
        // and the list reloads to three alerts plus the add row.
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, null);
        Waits.until(() -> list(list).getAdapter().getItemCount() == 4);
    }
}
