/*
 * Tests the offline-reading settings for a subscribed user. Each flow grants a monthly
 * subscription through BillingClient.ownForTest, stores manual offline mode and opens
 * OfflineActivity from the intent the settings row starts. It then checks how mode choices land in
 * Preferences and WorkManager, and how the delete button clears articles that the
 * OfflineArticleInteractor stored. One test preloads an article directly. The other runs
 * OfflineArticlesWorker once through a real WorkManagerImpl and checks what it marked offline. A
 * separate test measures RadioButtonWithHint on its own.
 */
package com.pribevik.cryptonews.presentation.settings.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.android.billingclient.api.BillingClient;
import com.cryptonews.R;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.base.view.RadioButtonWithHint;
import com.pribevik.cryptonews.domain.OfflineArticlesWorker;
import com.pribevik.cryptonews.presentation.settings.SettingsFragmentTest;
import com.pribevik.cryptonews.support.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

import app.client.core.domain.repository.Preferences;
import app.main.core.domain.interactor.OfflineArticleInteractor;
import app.main.core.model.OfflineMode;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OfflineActivityTest {
    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(Integer.getInteger("stub.port", 8089));
        App.getAppComponent().preferences().setLastVersionCode(40);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aModeChoiceMadeInCodeShowsItsHintBelowTheLabel() {
        RadioButtonWithHint choice = new RadioButtonWithHint(App.getInstance());
        choice.setHint("Loads every 24 hours");
        // Measured with an exact width of 480 and an unspecified height, the hint view must also
        // come out 480 wide, which shows that setHint made it part of the layout.
        choice.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(480, choice.hintView.getMeasuredWidth());
    }

    @Test
    public void subscribedUserStoresModesSchedulesAutoLoadingAndDeletesStoredArticles() throws Exception {
        // The subscription is granted before settings open, but settings reports it only once
        // billing answers, hence the later wait on isSubscriptionActive.
        BillingClient.ownForTest(App.getInstance(), "subscription_month");
        Preferences preferences = App.getAppComponent().preferences();
        preferences.setOfflineMode(OfflineMode.MODE_MANUAL);
        OfflineArticleInteractor interactor = App.getAppComponent().tabsPresenter().offlineArticleInteractor;
        // subscribeOn(io) with blockingAwait runs the preload on an I/O thread and blocks the test
        // until article 102 is stored, so the delete button has something to count.
        interactor.preloadArticles(Collections.singletonList(102)).subscribeOn(Schedulers.io()).blockingAwait();

        View page = SettingsFragmentTest.openSettings();
        Waits.until(preferences::isSubscriptionActive);
        page.findViewById(R.id.offlineRow).performClick();
        Intent intent = SettingsFragmentTest.started();
        OfflineActivity activity = Robolectric.buildActivity(OfflineActivity.class, intent).setup().get();
        CompoundButton offline = activity.findViewById(R.id.offlineModeSwitch);
        Button delete = activity.findViewById(R.id.deleteOfflineNews);
        assertTrue(offline.isChecked());
        // The button is enabled only after the stored size is worked out, so the test polls
        // instead of asserting at once.
        Waits.until(delete::isEnabled);

        activity.findViewById(R.id.auto).performClick();
        assertEquals(OfflineMode.MODE_24H_AUTO, preferences.getOfflineMode());
        // Choosing auto must enqueue exactly one unique work named MODE_24H_AUTO; get blocks on
        // the returned future.
        List<WorkInfo> work = WorkManager.getInstance(activity).getWorkInfosForUniqueWork("MODE_24H_AUTO").get();
        assertEquals(1, work.size());
        activity.findViewById(R.id.doNotLoadImagesSwitch).performClick();
        assertFalse(preferences.isShowImages());

        delete.performClick();
        Waits.until(() -> !delete.isEnabled());
        // The stored file for article 102 in the en language must be gone from disk.
        assertFalse(interactor.file(102, "en").exists());
        // After deleting, the caption reports a size starting 0.00.
        assertTrue(delete.getText().toString().startsWith("Delete offline news (0.00"));

        // Unchecking the offline switch resets the stored mode to OFF.
        offline.performClick();
        assertEquals(OfflineMode.OFF, preferences.getOfflineMode());
    }

    @Test
    public void whatTheAutoModesWorkerLoadsIsCountedMarkedAndDeleted() {
        BillingClient.ownForTest(App.getInstance(), "subscription_month");
        Preferences preferences = App.getAppComponent().preferences();
        preferences.setOfflineMode(OfflineMode.MODE_MANUAL);
        View page = SettingsFragmentTest.openSettings();
        Waits.until(preferences::isSubscriptionActive);
        page.findViewById(R.id.offlineRow).performClick();
        Intent intent = SettingsFragmentTest.started();
        Configuration configuration = new Configuration.Builder().build();
        // setDelegate makes this WorkManagerImpl, built from a default Configuration, the instance
        // WorkManager.getInstance returns, so work enqueued below runs on its task executor.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(App.getInstance(), configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
        // Tapping auto schedules the periodic work; the test then runs the worker itself instead
        // of waiting for the schedule.
        Robolectric.buildActivity(OfflineActivity.class, intent).setup().get().findViewById(R.id.auto).performClick();

        // the scheduled worker, run once as WorkManager runs it; the lists mark what it stored
        WorkManager workManager = WorkManager.getInstance(App.getInstance());
        OneTimeWorkRequest run = new OneTimeWorkRequest.Builder(OfflineArticlesWorker.class).build();
        workManager.enqueue(run);
        // get can throw checked exceptions, which the lambda cannot pass on, so they are rethrown
        // as an AssertionError that fails the test.
        Waits.until(() -> {
            try {
                return workManager.getWorkInfoById(run.getId()).get().getState() == WorkInfo.State.SUCCEEDED;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        OfflineArticleInteractor interactor = App.getAppComponent().tabsPresenter().offlineArticleInteractor;
        assertTrue(interactor.isOffline(101) && interactor.isOffline(102) && interactor.isOffline(103));
        // A fresh activity is built after the worker finished, so its delete button reflects what
        // the worker stored.
        OfflineActivity activity = Robolectric.buildActivity(OfflineActivity.class, intent).setup().get();
        Button delete = activity.findViewById(R.id.deleteOfflineNews);
        Waits.until(delete::isEnabled);

        delete.performClick();
        Waits.until(() -> !delete.isEnabled());
        // Deleting clears the offline marks as well as the files, so article 101 no longer counts
        // as offline.
        assertFalse(interactor.isOffline(101));
    }
}
