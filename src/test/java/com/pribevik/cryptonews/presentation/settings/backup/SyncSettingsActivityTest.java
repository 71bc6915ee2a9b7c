/*
 * Tests the backup settings screen, reached from the settings page's backups row. Choosing a sync
 * service enables making a backup, and a backup lands as a .json file under the app's files
 * directory. Backups can be listed, restored into an emptied portfolio (fetching coin information
 * from the stub server) and deleted. Database reads run on a background thread through offMain.
 * The dialogs are driven by finding the list inside the backups dialog and answering the
 * confirmation that each dialog button raises.
 */
package com.pribevik.cryptonews.presentation.settings.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.cryptonews.R;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.data.db.CryptoNewsDatabase;
import com.pribevik.cryptonews.presentation.settings.SettingsFragmentTest;
import com.pribevik.cryptonews.support.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import app.client.core.domain.repository.Preferences;
import app.core.main.data.entity.PortfolioCoin;
import app.core.main.data.entity.PortfolioPurchase;
import app.core.main.data.interactor.PortfolioInteractor;
import app.core.shared.data.entity.portfolio.CoinQuote;
import app.shared.core.presentation.settings.sync.model.SyncMode;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SyncSettingsActivityTest {
    private StubServer server;
    private Preferences preferences;
    /**
     * The app's database, shared through the app component, so rows inserted here are the ones the
     * screen backs up and restores.
     */
    private CryptoNewsDatabase database;

    @Before
    public void setUp() {
        server = StubServer.start(Integer.getInteger("stub.port", 8089));
        preferences = App.getAppComponent().preferences();
        preferences.setLastVersionCode(40);
        database = App.getAppComponent().database();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Main → settings page → the backups row. */
    private static SyncSettingsActivity openBackups() {
        // The backups row starts the sync screen. The recorded intent is then used to build that
        // activity, because Robolectric does not launch it by itself.
        SettingsFragmentTest.openSettings().findViewById(R.id.backupsRow).performClick();
        return Robolectric.buildActivity(SyncSettingsActivity.class, SettingsFragmentTest.started()).setup().get();
    }

    private static <T> T offMain(Callable<T> query) throws Exception {
        // Runs the call on a new single-thread executor and blocks for its result, keeping
        // database access off the main thread. Any exception from the call comes back wrapped in
        // an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(query).get();
    }

    private static File cloud(String service) {
        // The folder under the app's files directory that the tests inspect for a service's files.
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "cloud/" + service);
    }

    /**
     * Depth-first search of the view tree that returns the first ListView found, or null if there
     * is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** Opens the backups dialog, waits for its list and checks the first backup. */
    private static AlertDialog chooseFirstBackup(SyncSettingsActivity sync) {
        sync.findViewById(R.id.manageBackups).performClick();
        // The dialog is shown as a DialogFragment, so the test waits until the fragment with that
        // tag is attached before taking its dialog.
        Waits.until(() -> sync.getSupportFragmentManager().findFragmentByTag("BACKUPS_DIALOG_TAG") != null);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) sync.getSupportFragmentManager().findFragmentByTag("BACKUPS_DIALOG_TAG")).getDialog();
        ListView list = findList(dialog.getWindow().getDecorView());
        // Waits until the dialog's list holds exactly one backup.
        Waits.until(() -> list.getAdapter().getCount() == 1);
        // Clicking item 0 checks the first backup, so the dialog's buttons act on it.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return dialog;
    }

    /** Yes to the question that the dialog button's click asks. */
    private static void answerYes() {
        // Idling the main looper shows the confirmation dialog that the button posted, so
        // getLatestDialog returns it rather than the backups dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Backups row → Google Drive on → make backup, then the portfolio's coin p1 deleted. */
    private SyncSettingsActivity backUpAndEmptyThePortfolio() throws Exception {
        SyncSettingsActivity sync = openBackups();
        Button make = sync.findViewById(R.id.makeBackup);
        Button manage = sync.findViewById(R.id.manageBackups);
        // Make stays disabled until a sync service is switched on.
        assertFalse(make.isEnabled());
        sync.<SwitchCompat>findViewById(R.id.googleDriveSync).performClick();
        Waits.until(make::isEnabled);
        // Manage stays disabled while no backup exists.
        assertFalse(manage.isEnabled());
        make.performClick();
        // The manage label carries the backup count once there is at least one backup.
        Waits.until(() -> manage.getText().toString().equals("Manage backups (1)"));
        offMain(() -> {
            // Deleting coin p1 empties the portfolio, so a restore has something to bring back.
            new PortfolioInteractor(database).deleteCoin("p1");
            return null;
        });
        return sync;
    }

    @Test
    public void backupOfThePortfolioIsListedRestoredIntoAnEmptiedPortfolioAndDeleted() throws Exception {
        // One coin, p1 with coin id 1, and one purchase belonging to it are what the backup will
        // hold.
        database.portfolioCoinDao().insert(new PortfolioCoin("p1", 1, 0));
        database.portfolioPurchaseDao().insert(new PortfolioPurchase("p1-1", "Cold wallet", 0.5, 20000, "USD", 0, "p1"));
        SyncSettingsActivity sync = backUpAndEmptyThePortfolio();
        Button manage = sync.findViewById(R.id.manageBackups);
        assertEquals(View.VISIBLE, sync.findViewById(R.id.backupStatus).getVisibility());
        assertEquals(1, cloud("google-drive").listFiles((dir, name) -> name.endsWith(".json")).length);

        // The positive button restores the checked backup, after the yes answered below.
        chooseFirstBackup(sync).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        answerYes();
        Waits.until(() -> {
            try {
                // Waits.until's condition cannot throw checked exceptions, so a failed background
                // read is rethrown as an AssertionError.
                return offMain(() -> database.portfolioPurchaseDao().getAll().size()) == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        PortfolioCoin coin = offMain(() -> database.portfolioCoinDao().findByCoinId(1));
        assertEquals("p1", coin.id);
        PortfolioPurchase purchase = offMain(() -> database.portfolioPurchaseDao().getAll()).get(0);
        assertEquals("Cold wallet", purchase.name);
        assertEquals(0.5, purchase.quantity, 0);
        assertEquals(20000, purchase.price, 0);
        assertEquals("USD", purchase.currency);
        // the coin's information comes from the server: 64,250 USD a bitcoin
        List<CoinQuote> quotes = offMain(() -> database.coinInformationDao().getAll());
        assertEquals(1, quotes.size());
        assertEquals(64250, quotes.get(0).getPrice(), 0);

        // The neutral button deletes the checked backup, again after confirmation.
        chooseFirstBackup(sync).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        answerYes();
        // With no backups left, the label loses its count and the button is disabled again.
        Waits.until(() -> manage.getText().toString().equals("Manage backups"));
        assertFalse(manage.isEnabled());
        assertEquals(0, cloud("google-drive").listFiles((dir, name) -> name.endsWith(".json")).length);
    }

    @Test
    public void restoreWithoutTheServerShowsTheErrorAndAddsNoCoin() throws Exception {
        database.portfolioCoinDao().insert(new PortfolioCoin("p1", 1, 0));
        SyncSettingsActivity sync = backUpAndEmptyThePortfolio();
        // The server is stopped only after the backup exists, so only the restore's request to the
        // server fails.
        server.stop();
        try {
            chooseFirstBackup(sync).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            answerYes();
            Waits.until(() -> sync.getString(R.string.settings_backup_error).equals(ShadowToast.getTextOfLatestToast()));
            // The failed restore must leave the portfolio without any coin.
            assertEquals(0, (int) offMain(() -> database.portfolioCoinDao().getAll().size()));
        } finally {
            // Restarted in finally so the @After stop finds a running server even when an
            // assertion fails.
            server = StubServer.start(Integer.getInteger("stub.port", 8089));
        }
    }

    @Test
    public void choosingNoSyncWhenNoneIsStoredKeepsNone() {
        SyncSettingsActivity sync = openBackups();
        // Calls the presenter directly, because no NONE is stored before this call.
        sync.presenter.setSyncMode(SyncMode.NONE);
        assertEquals(SyncMode.NONE, preferences.getSyncMode());
    }

    @Test
    public void syncSwitchesAreExclusiveAndTheChoiceIsStored() {
        SyncSettingsActivity sync = openBackups();
        SwitchCompat dropbox = sync.findViewById(R.id.dropBoxSync);
        SwitchCompat drive = sync.findViewById(R.id.googleDriveSync);
        dropbox.performClick();
        assertEquals(SyncMode.DROPBOX, preferences.getSyncMode());
        // Switching Dropbox on creates a session file in its cloud folder.
        assertTrue(new File(cloud("dropbox"), "session").exists());

        drive.performClick();
        assertEquals(SyncMode.GOOGLE_DRIVE, preferences.getSyncMode());
        assertFalse(dropbox.isChecked());
        // leaving Dropbox signs out of it
        assertFalse(new File(cloud("dropbox"), "session").exists());

        // A new screen built without an intent must read the stored choice back. The test waits
        // until the Drive switch shows as checked.
        SyncSettingsActivity again = Robolectric.buildActivity(SyncSettingsActivity.class).setup().get();
        SwitchCompat driveAgain = again.findViewById(R.id.googleDriveSync);
        Waits.until(driveAgain::isChecked);
        assertFalse(again.<SwitchCompat>findViewById(R.id.dropBoxSync).isChecked());
        // Clicking the checked switch turns it off, which stores NONE.
        driveAgain.performClick();
        assertEquals(SyncMode.NONE, preferences.getSyncMode());
    }
}
