/*
 * Loads the rubric list and watches offline-article work for the tabs screen. On the first view
 * attach, it shows progress and loads the rubrics on a background thread, with the outcome handled
 * on the main thread. It also registers a preference listener that feeds offline-mode changes into
 * a subject, and shows the offline alert when there are articles to load. Each offline-mode value
 * triggers an article clean-up. All subscriptions go into one composite, which onDestroy clears
 * along with the preload and the listener. The fragment reads and writes the public fields
 * directly to start and cancel the preload.
 */
package com.pribevik.cryptonews.presentation.tabs;

import android.content.SharedPreferences;

import com.pribevik.cryptonews.analytics.Analytics;
import app.main.core.domain.interactor.OfflineArticleInteractor;
import app.client.core.domain.repository.Preferences;
import app.main.core.domain.repository.RubricsRepository;
import app.main.core.model.OfflineMode;
import app.main.core.presentation.tabs.ResourceProvider;
import app.main.core.presentation.tabs.RubricsErrorHandler;
import app.main.core.presentation.tabs.RubricsLoader;
import app.main.core.presentation.tabs.RubricsMapper;
import app.main.core.presentation.tabs.RubricsSuccessHandler;
import app.main.core.presentation.tabs.TabsView;
import app.common.android.support.helpers.ActivityInjector;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import timber.log.Timber;

@InjectViewState
public final class TabsPresenter extends MvpPresenter<TabsView> {

    /**
     * Set by the fragment when a preload starts; disposed by its cancel button and by onDestroy.
     */
    public Disposable preloadDisposable;

    /**
     * Stays null until a non-empty id list arrives, which keeps the fragment's load button
     * inactive until then.
     */
    public List<Integer> articleIds;

    /**
     * Kept in a field because onDestroy must unregister the same instance that was registered.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    public final OfflineArticleInteractor offlineArticleInteractor;
    public final RubricsRepository rubricsRepository;
    public final ResourceProvider resource;
    public final Preferences preferences;
    public final Analytics analytic;

    public final CompositeDisposable disposables;
    /**
     * A PublishSubject passes on only values emitted after subscription, so the starting mode is
     * supplied separately through startWith.
     */
    public final PublishSubject<OfflineMode> offlineModeSubject;

    public TabsPresenter(OfflineArticleInteractor offlineArticleInteractor,
                         RubricsRepository rubricsRepository,
                         ResourceProvider resource,
                         Preferences preferences,
                         Analytics analytic) {
        super();
        this.offlineArticleInteractor = offlineArticleInteractor;
        this.rubricsRepository = rubricsRepository;
        this.resource = resource;
        this.preferences = preferences;
        this.analytic = analytic;
        disposables = new CompositeDisposable();
        offlineModeSubject = PublishSubject.create();
    }

    @Override
    public void onFirstViewAttach() {
        super.onFirstViewAttach();

        // Progress is shown before the rubric load so the view has feedback until one of the
        // handlers reacts.
        getViewState().setProgressVisible(true);

        Disposable rubricsDisposable = Single.fromCallable(new RubricsLoader(this))
                .map(new RubricsMapper<>(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RubricsSuccessHandler(this), new RubricsErrorHandler(this));
        ActivityInjector.addTo(disposables, rubricsDisposable);

        SharedPreferences.OnSharedPreferenceChangeListener listener = preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                TabsPresenter presenter = TabsPresenter.this;
                // Only the offline-mode key is forwarded, and it re-reads the current mode from
                // preferences instead of using the changed SharedPreferences directly.
                if ("pref_offline_mode".equals(key)) {
                    presenter.offlineModeSubject.onNext(presenter.preferences.getOfflineMode());
                }
            }
        };
        preferences.registerOnSharedPreferenceChangeListener(listener);

        Disposable articleIdsDisposable = offlineArticleInteractor.getArticleIdsToLoad()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Integer>>() {
                    @Override
                    public void accept(List<Integer> articleIdsToLoad) {
                        // An empty list is ignored, so the alert stays hidden and any earlier
                        // articleIds are kept.
                        if (!articleIdsToLoad.isEmpty()) {
                            TabsPresenter presenter = TabsPresenter.this;
                            presenter.articleIds = articleIdsToLoad;
                            presenter.getViewState().setOfflineAlertVisible(true);
                        }
                    }
                }, StackTraceLogger.loadErrorHandler);
        ActivityInjector.addTo(disposables, articleIdsDisposable);

        // startWith adds the current mode, so a clean-up runs once at start and again on every
        // later change.
        Observable<OfflineMode> offlineMode = offlineModeSubject.startWith(preferences.getOfflineMode());
        // On every offline mode value, emit 0 and then run the article clean-up
        Function<OfflineMode, ObservableSource<Integer>> cleanUpMapper = new Function<OfflineMode, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(OfflineMode mode) {
                // Each clean-up runs on the io scheduler; because flatMap is used, a new mode can
                // start a clean-up while an earlier one is still running.
                Completable cleanUp = TabsPresenter.this.offlineArticleInteractor.cleanUp()
                        .subscribeOn(Schedulers.io());
                Observable<Integer> initial = Observable.just(0);
                // The 0 is emitted before the clean-up starts and the Completable adds no items,
                // so the log below fires once per mode value, ahead of its clean-up.
                return Observable.concat(initial, cleanUp.<Integer>toObservable());
            }
        };
        Disposable offlineModeDisposable = offlineMode.flatMap(cleanUpMapper)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer value) {
                        // The logged mode is read from preferences at this moment, not taken from
                        // the emitted value.
                        Timber.d("Current offline mode: " + TabsPresenter.this.preferences.getOfflineMode());
                    }
                }, StackTraceLogger.offlineErrorHandler);
        ActivityInjector.addTo(disposables, offlineModeDisposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Order matters: the composite subscriptions stop first, then the preload, which is not in
        // the composite, and then the listener so no further mode changes reach the subject.
        disposables.clear();
        Disposable disposable = preloadDisposable;
        if (disposable != null) {
            disposable.dispose();
        }
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }
}
