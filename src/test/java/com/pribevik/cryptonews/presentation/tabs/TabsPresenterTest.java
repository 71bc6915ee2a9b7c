package com.pribevik.cryptonews.presentation.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.support.Waits;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.client.core.domain.repository.Preferences;
import app.main.core.model.OfflineMode;
import app.main.core.presentation.tabs.PreloadErrorHandler;
import app.main.core.presentation.tabs.PreloadResultHandler;
import app.main.core.presentation.tabs.Rubric;
import app.main.core.presentation.tabs.TabsView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TabsPresenterTest {
    private StubServer server;
    private final List<String> calls = new ArrayList<>();
    private List<Rubric> rubrics;
    private final TabsView view = new TabsView() {
        @Override public void showRubrics(List<Rubric> shown, int currentTabId) {
            rubrics = shown;
            calls.add("rubrics " + currentTabId);
        }
        @Override public void setOfflineAlertVisible(boolean visible) { calls.add("alert " + visible); }
        @Override public void setOfflineProgressVisible(boolean visible) { calls.add("offlineProgress " + visible); }
        @Override public void setProgressVisible(boolean visible) { calls.add("progress " + visible); }
    };

    @Before
    public void startServer() {
        server = StubServer.start(Integer.getInteger("stub.port", 8089));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void rubricsLoadFromTheServer() {
        App.getAppComponent().preferences().setLanguage("de");
        TabsPresenter presenter = App.getAppComponent().tabsPresenter();
        presenter.attachView(view);
        Waits.until(() -> rubrics != null);

        assertEquals(List.of("progress true", "progress false", "rubrics 2"), calls);
        assertEquals(5, rubrics.size());
        assertEquals("Mein Feed", rubrics.get(0).name);
        assertFalse(calls.contains("alert true"));
    }

    @Test
    public void offlineAlertShowsArticlesToLoadAndPreloadStoresThem() {
        Preferences preferences = App.getAppComponent().preferences();
        preferences.setOfflineMode(OfflineMode.MODE_MANUAL);
        TabsPresenter presenter = App.getAppComponent().tabsPresenter();
        presenter.attachView(view);
        Waits.until(() -> calls.contains("alert true"));
        assertEquals(List.of(101, 102, 103), presenter.articleIds);

        // what TabsFragment's Load button runs
        presenter.offlineArticleInteractor.preloadArticles(presenter.articleIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PreloadResultHandler(presenter), PreloadErrorHandler.INSTANCE);
        Waits.until(() -> calls.contains("offlineProgress false"));
        assertTrue(presenter.offlineArticleInteractor.file(102, "en").exists());
        assertEquals(List.of(), presenter.offlineArticleInteractor.getArticleIdsToLoad().blockingGet());

        // turning offline mode off removes what was stored
        preferences.setOfflineMode(OfflineMode.OFF);
        Waits.until(() -> !presenter.offlineArticleInteractor.file(102, "en").exists());
    }
}
