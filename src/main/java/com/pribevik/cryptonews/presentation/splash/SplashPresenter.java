/*
 * Decides which screen follows the splash and starts the startup loads. The first attach loads
 * bookmarks and events and combines the advertising id, a push token and the user's alerts in one
 * background chain. Every attach, and every retry from the activity, calls loadLanguagesAndRoute:
 * with App.initialized set it routes at once, otherwise it loads languages on an IO thread and
 * hands the outcome to handler objects that hold this presenter. Those subscriptions are tied to
 * disposables, which detachView clears. routeNextScreen tries privacy, article, deep link and push
 * data in that order and falls back to the main screen.
 */
package com.pribevik.cryptonews.presentation.splash;

import android.content.Context;

import com.pribevik.cryptonews.App;
import com.revenuecat.purchases.Purchases;

import app.client.core.ui.splash.AdvertisingIdCallable;
import app.client.core.ui.splash.AlertsConsumer;
import app.client.core.ui.splash.AlertsErrorHandler;
import app.client.core.ui.splash.AlertsSuccessHandler;
import app.client.core.ui.splash.InitErrorHandler;
import app.client.core.ui.splash.LanguagesErrorHandler;
import app.client.core.ui.splash.LanguagesErrorLogger;
import app.client.core.ui.splash.LanguagesFunction;
import app.client.core.ui.splash.LanguagesSuccessHandler;
import app.client.core.ui.splash.NotAvailableOnError;
import app.client.core.ui.splash.SplashView;
import app.client.core.ui.splash.ZeroOnErrorFunction;
import app.client.core.domain.interactor.ArticleInteractor;
import app.client.core.domain.interactor.BookmarkInteractor;
import app.client.core.domain.interactor.EventInteractor;
import app.client.core.domain.interactor.InitInteractor;
import app.client.core.domain.model.Language;
import app.client.core.domain.repository.AlertsRepository;
import app.client.core.domain.repository.LanguagesRepository;
import app.client.core.domain.repository.PinnedCoinsRepository;
import app.client.core.domain.repository.PortfolioRepository;
import app.client.core.domain.repository.Preferences;
import app.client.core.domain.billing.SubscriptionPlanUseCase;
import app.client.core.network.NetworkChecker;
import app.common.android.support.helpers.ActivityInjector;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.single.SingleDoOnError;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import moxy.InjectViewState;
import moxy.MvpPresenter;
import moxy.MvpView;

import unnamed.SplashCallback;

@InjectViewState
public final class SplashPresenter extends MvpPresenter {
    public final LanguagesRepository languagesRepository;
    public final Preferences preferences;
    public final InitInteractor initInteractor;
    public final BookmarkInteractor bookmarkInteractor;
    public final EventInteractor eventInteractor;
    public final NetworkChecker networkChecker;
    public final PinnedCoinsRepository pinnedCoinsRepository;
    public final ArticleInteractor articleInteractor;
    public final SubscriptionPlanUseCase subscriptionPlan;
    public final PortfolioRepository portfolioRepository;
    public final AlertsRepository alertsRepository;
    /**
     * Launch values read only by routeNextScreen among the methods here; a null value, or a
     * non-positive one for articleId and notificationType, makes it skip the matching route.
     */
    public final Integer articleId;
    public final Integer notificationType;
    public final String deepLinkType;
    public final Integer deepLinkId;
    public final Integer notificationId;
    public final Context context;

    /**
     * Cleared in detachView and before a retry, cancelling the language and init work tied to it;
     * the alerts chain from onFirstViewAttach is not added.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public SplashPresenter(LanguagesRepository languagesRepository, Preferences preferences,
                    InitInteractor initInteractor,
                    BookmarkInteractor bookmarkInteractor,
                    EventInteractor eventInteractor,
                    NetworkChecker networkChecker,
                    PinnedCoinsRepository pinnedCoinsRepository,
                    ArticleInteractor articleInteractor,
                    Context context,
                    SubscriptionPlanUseCase subscriptionPlanUseCase,
                    PortfolioRepository portfolioRepo,
                    AlertsRepository alertsRepo,
                    Integer articleId,
                    String deepLinkType,
                    Integer deepLinkId,
                    Integer notificationType,
                    Integer notificationId) {
        this.languagesRepository = languagesRepository;
        this.preferences = preferences;
        this.initInteractor = initInteractor;
        this.bookmarkInteractor = bookmarkInteractor;
        this.eventInteractor = eventInteractor;
        this.networkChecker = networkChecker;
        this.pinnedCoinsRepository = pinnedCoinsRepository;
        this.articleInteractor = articleInteractor;
        this.context = context;
        this.subscriptionPlan = subscriptionPlanUseCase;
        this.portfolioRepository = portfolioRepo;
        this.alertsRepository = alertsRepo;
        this.articleId = articleId;
        this.deepLinkType = deepLinkType;
        this.deepLinkId = deepLinkId;
        this.notificationType = notificationType;
        this.notificationId = notificationId;

    }

    @Override
    public void onFirstViewAttach() {
        super.onFirstViewAttach();

        // Moxy calls this once per presenter, so these loads are not repeated when a view
        // reattaches.
        bookmarkInteractor.load();
        eventInteractor.load();

        // A failed advertising-id lookup is replaced by NotAvailableOnError's value, so the zip
        // below can still emit.
        Single advertisingIdSingle = Single.fromCallable(AdvertisingIdCallable.INSTANCE)
                .subscribeOn(Schedulers.io())
                .onErrorReturn(NotAvailableOnError.INSTANCE);

        Single idAndToken = ActivityInjector.zip(advertisingIdSingle, SplashCallback.pushToken());
        // Alerts load for the stored user id on the IO scheduler, and an error becomes
        // ZeroOnErrorFunction's result instead of failing the zip.
        Single alertsSingle = alertsRepository.load(preferences.getUserId())
                .doOnSuccess(AlertsConsumer.INSTANCE)
                .subscribeOn(Schedulers.io())
                .onErrorReturn(ZeroOnErrorFunction.INSTANCE);

        // The returned Disposable is dropped, so neither detachView nor a retry cancels this
        // chain.
        ActivityInjector.zip(idAndToken, alertsSingle).subscribe(new AlertsSuccessHandler(this), AlertsErrorHandler.INSTANCE);
    }


    @Override
    public void attachView(MvpView mvpView) {
        super.attachView((SplashView) mvpView);

        // Runs on every attach, so the route is decided again each time a view comes back.
        loadLanguagesAndRoute();
    }

    public final void loadLanguagesAndRoute() {
        // Asks the purchases library to sync before each routing attempt; its result is not
        // awaited.
        Purchases.Companion.getSharedInstance().syncPurchases();

        // When App.initialized is true no languages are loaded and the route is chosen at once.
        if (App.initialized) {
            routeNextScreen();
        } else {
            // LanguagesFunction maps the loaded list with this presenter; an error first passes
            // through LanguagesErrorLogger, then reaches LanguagesErrorHandler on the main thread.
            Single languagesSingle = languagesRepository.load()
                    .map(new LanguagesFunction(this));
            LanguagesErrorLogger errorLogger = new LanguagesErrorLogger<>(this);
            ObjectHelper.requireNonNull(errorLogger, "onError is null");
            Disposable subscription = new SingleDoOnError<>(languagesSingle, errorLogger).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LanguagesSuccessHandler(this), new LanguagesErrorHandler(this));
            Intrinsics.checkNotNullExpressionValue(subscription, "languagesRepository.load\u2026     }\n                })");
            // Handed with disposables to ActivityInjector.addTo, tying it to the clear() calls in
            // detachView and the retry button.
            ActivityInjector.addTo(this.disposables, subscription);
        }
    }

    public static final void initializeApp(SplashPresenter presenter) {
        // Initialization runs on IO, is mapped by SplashCallback(0, presenter) and delivered to
        // SplashCallback(1, presenter) on the main thread; failures go to InitErrorHandler.
        Disposable subscription = presenter.initInteractor.initialize().map(new SplashCallback(0, presenter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SplashCallback(1, presenter), new InitErrorHandler(presenter));
        Intrinsics.checkNotNullExpressionValue(subscription, "initInteractor.initializ\u2026     }\n                })");
        ActivityInjector.addTo(presenter.disposables, subscription);
    }


    // Falls back to English when the saved language is not among the loaded ones
    public static final void applyDefaultLanguage(SplashPresenter presenter, List languages) {

        // The match ignores case, so a saved "EN" matches a language coded "en"; a saved "de" with
        // only "en" and "fr" loaded finds no match and "en" is stored, as it is for an empty list.
        String currentLanguage = presenter.preferences.getLanguageCode();

        Object match = null;
        Iterator iterator = languages.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (kotlin.text.StringsKt.equals(((Language) item).code, currentLanguage, true)) {
                match = item;
                break;
            }
        }
        if (match == null) {
            presenter.preferences.setLanguage("en");
        }

    }

    /**
     * The first matching check wins: without privacy consent the privacy screen opens even when
     * articleId is 5.
     */
    public final void routeNextScreen() {

        if (!preferences.isPrivacyAccepted()) {
            ((SplashView) getViewState()).openPrivacy();
            return;
        }

        Integer id = articleId;
        // Zero or negative ids count as absent.
        if (id != null && id > 0) {
            ((SplashView) getViewState()).showArticle(id);
            return;
        }

        CharSequence linkType = deepLinkType;
        // A non-empty deep-link type routes only when deepLinkId and notificationId are both
        // present.
        if (!(linkType == null || linkType.length() == 0)) {
            if (deepLinkId != null && notificationId != null) {
                ((SplashView) getViewState()).openNotifications(notificationId);

                return;
            }
        }

        Integer pushNotificationType = this.notificationType;

        // A positive push type with an id opens notifications; type 0 or a null id falls through
        // to the main screen.
        if (pushNotificationType != null && pushNotificationType > 0 && notificationId != null) {
            ((SplashView) getViewState()).openNotifications(notificationId);
            return;
        }

        ((SplashView) getViewState()).openMain();


    }

    @Override
    public void detachView(MvpView mvpView) {
        super.detachView((SplashView) mvpView);
        // Clearing on each detach cancels pending language or init work, so its handlers do not
        // run while no view is attached; the next attachView starts loading again.
        disposables.clear();
    }
}
