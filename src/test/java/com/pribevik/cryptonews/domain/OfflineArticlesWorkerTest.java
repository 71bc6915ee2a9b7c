/*
 * Runs the offline articles worker through WorkManager against the stub server and checks the
 * database rows and html files it leaves. Every test starts with article 999 stored with its file,
 * an entry the server's list lacks; each test enqueues one request, polls its WorkInfo until it
 * finishes, then checks what was kept, removed or downloaded.
 */
package com.pribevik.cryptonews.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.data.db.CryptoNewsDatabase;
import com.pribevik.cryptonews.support.Waits;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.crypto.news.core.model.OfflineArticle;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OfflineArticlesWorkerTest {
    private StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    private final CryptoNewsDatabase database = App.getAppComponent().getDatabaseProvider().get();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(Integer.getInteger("stub.port", 8089));
        // WorkManager for this app, as the test driver sets it up
        Configuration configuration = new Configuration.Builder().build();
        // setDelegate installs an instance built for this context, which WorkManager.getInstance
        // in runWorker then returns.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
        // stored earlier: an article that the server no longer offers, with its content
        File old = new File(context.getFilesDir(), "offline_999_en.html");
        Files.write(old.toPath(), "{}".getBytes());
        inBackground(() -> {
            // Adds an entry for 999 in en and links 999 to its file name in the article table.
            database.offlineArticleDao().insert(999, "en", 2);
            database.articleDao().insert(999, old.getName());
            return true;
        });
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private static <T> T inBackground(Callable<T> work) {
        // The callable runs on an io thread while blockingGet waits for its value and rethrows any
        // error.
        return Single.fromCallable(work).subscribeOn(Schedulers.io()).blockingGet();
    }

    private WorkInfo.State runWorker() throws Exception {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(OfflineArticlesWorker.class).build();
        WorkManager workManager = WorkManager.getInstance(context);
        workManager.enqueue(request);
        // A one-element array keeps the last state seen, so the polling lambda can hand it back.
        WorkInfo.State[] state = new WorkInfo.State[1];
        Waits.until(() -> {
            try {
                // get() blocks on the future; polling stops once the state is terminal: SUCCEEDED,
                // FAILED or CANCELLED.
                return (state[0] = workManager.getWorkInfoById(request.getId()).get().getState()).isFinished();
            } catch (Exception e) {
                // A failed lookup ends the test with an error instead of polling on.
                throw new AssertionError(e);
            }
        });
        return state[0];
    }

    @Test
    public void replacesTheStoredListWithTheServersAndStoresTheNewArticles() throws Exception {
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker());

        // Compared as sets, so order is ignored; the stored list must equal the server's three
        // entries, with 999 gone.
        assertEquals(new HashSet<>(Arrays.asList(new OfflineArticle(101, "en", 2), new OfflineArticle(102, "en", 3),
                new OfflineArticle(103, "en", 4))), new HashSet<>(inBackground(() -> database.offlineArticleDao().getAll("en"))));
        // Dropping 999 must also remove its file and its file-name row.
        assertFalse(new File(context.getFilesDir(), "offline_999_en.html").exists());
        assertTrue(inBackground(() -> database.articleDao().getFileNames(Collections.singletonList(999))).isEmpty());
        String stored = new String(Files.readAllBytes(new File(context.getFilesDir(), "offline_102_en.html").toPath()));
        assertTrue(stored, stored.contains("Mining firms are upgrading equipment"));
        // Names follow offline_<id>_<language>.html, as the list for ids 101 to 103 shows.
        assertEquals(Arrays.asList("offline_101_en.html", "offline_102_en.html", "offline_103_en.html"),
                inBackground(() -> database.articleDao().getFileNames(Arrays.asList(101, 102, 103))));
        // A value above the default 0 shows the worker recorded its last update.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getLong("last_offline_update", 0L) > 0L);
    }

    @Test
    public void aStoredArticleWhoseFileIsGoneIsLoadedAgain() throws Exception {
        inBackground(() -> {
            // 101 is listed as stored, but no file for it was ever written.
            database.offlineArticleDao().insert(101, "en", 2);
            database.articleDao().insert(101, "offline_101_en.html");
            return true;
        });
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker());

        // The file exists only if the worker downloaded it, since nothing else wrote it.
        assertTrue(new File(context.getFilesDir(), "offline_101_en.html").exists());
    }

    @Test
    public void aRemovedEntryKeepsTheFileOfAnArticleThatAnotherEntryStillHolds() throws Exception {
        File stored = new File(context.getFilesDir(), "offline_101_en.html");
        Files.write(stored.toPath(), "stored before".getBytes());
        inBackground(() -> {
            database.offlineArticleDao().insert(101, "en", 2);
            // Two entries for 101 differ only in the third value, and one file backs both.
            database.offlineArticleDao().insert(101, "en", 9);
            database.articleDao().insert(101, stored.getName());
            return true;
        });
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker());

        // Unchanged content shows the file was neither deleted nor downloaded again.
        assertEquals("stored before", new String(Files.readAllBytes(stored.toPath())));
    }

    @Test
    public void serverDownFailsTheWorkAndKeepsWhatIsStored() throws Exception {
        server.stop();
        // Clearing the field keeps the @After hook from stopping the server twice.
        server = null;
        assertEquals(WorkInfo.State.FAILED, runWorker());

        // Only the entry from setUp may remain, and its file must still exist.
        assertEquals(Collections.singletonList(new OfflineArticle(999, "en", 2)),
                inBackground(() -> database.offlineArticleDao().getAll("en")));
        assertTrue(new File(context.getFilesDir(), "offline_999_en.html").exists());
    }
}
