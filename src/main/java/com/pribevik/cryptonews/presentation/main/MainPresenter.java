/*
 * Runs the main screen's start-up logic once, when Moxy attaches the first view, and pushes
 * results to the view through getViewState. On that attach it may log an interest-popup event,
 * shows onboarding or loads the newest announcement, may open the rating dialog, checks bookmarks
 * in the background, watches the main-screen preference, subscribes to the subscription plan and
 * requests purchase offerings. Rx subscriptions share one CompositeDisposable and the preference
 * listener lives in a field, so onDestroy can dispose the one and unregister the other.
 */
package com.pribevik.cryptonews.presentation.main;

import android.content.SharedPreferences;

import com.pribevik.cryptonews.analytics.Analytics;
import app.client.core.domain.interactor.BookmarkInteractor;
import app.common.core.domain.interactor.FeedbackInteractor;
import com.app.news.domain.repository.AnnouncementRepository;
import app.client.core.domain.repository.Preferences;
import app.client.core.domain.billing.SubscriptionPlanUseCase;
import com.app.news.presentation.main.AnnouncementErrorConsumer;
import com.app.news.presentation.main.AnnouncementHelper;
import app.news.core.presentation.main.MainView;
import com.app.news.presentation.main.SubscriptionPlanCallback;
import com.revenuecat.purchases.ListenerConversionsKt;
import com.revenuecat.purchases.Purchases;

import app.common.android.support.helpers.ActivityInjector;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import org.json.JSONException;
import org.json.JSONObject;

@InjectViewState
public final class MainPresenter extends MvpPresenter<MainView> {

    public final FeedbackInteractor feedbackInteractor;
    public final BookmarkInteractor bookmarkInteractor;
    public final AnnouncementRepository announcementRepository;
    public final SubscriptionPlanUseCase subscriptionPlan;
    public final Preferences preferences;
    public final Analytics analytic;

    /**
     * Collects the subscriptions started in onFirstViewAttach; clearing it in onDestroy disposes
     * them all.
     */
    public final CompositeDisposable disposables;

    /**
     * Kept in a field so onDestroy unregisters the same listener instance that onFirstViewAttach
     * registered.
     */
    public SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;

    public MainPresenter(
            FeedbackInteractor feedbackInteractor,
            BookmarkInteractor bookmarkInteractor,
            AnnouncementRepository announcementRepository,
            SubscriptionPlanUseCase subscriptionPlan,
            Preferences preferences,
            Analytics analytic) {
        this.feedbackInteractor = feedbackInteractor;
        this.bookmarkInteractor = bookmarkInteractor;
        this.announcementRepository = announcementRepository;
        this.subscriptionPlan = subscriptionPlan;
        this.preferences = preferences;
        this.analytic = analytic;
        this.disposables = new CompositeDisposable();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.disposables.clear();
        this.preferences.unregisterOnSharedPreferenceChangeListener(this.preferenceChangeListener);
    }

    @Override
    public void onFirstViewAttach() {
        super.onFirstViewAttach();
        // The flag is set before logging, so later first attaches with the flag already set skip
        // this branch.
        if (!preferences.isInterestPopupShown() && preferences.canShowInterestPopup()) {
            preferences.setInterestPopupShown(true);
            getViewState().setProgress(true);
            // The callback fills the event's JSON properties with the language code and the main
            // screen name.
            analytic.logEvent("InterestIndexPopup", new Function1<JSONObject, Unit>() {
                @Override
                public Unit invoke(JSONObject object) {
                    try {
                        object.put("Language", preferences.getLanguageCode());
                        // Maps the main-screen enum by ordinal: 0 gives "News", 1 gives
                        // "MarketCap", any other value throws NoWhenBranchMatchedException.
                        int ordinal = preferences.getMainScreen().ordinal();
                        String screen;
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                throw new NoWhenBranchMatchedException();
                            }
                            screen = "MarketCap";
                        } else {
                            screen = "News";
                        }
                        object.put("Screen", screen);
                    } catch (JSONException exception) {
                        // JSONException is checked, so it is rethrown unchecked to fit
                        // Function1.invoke.
                        throw new RuntimeException(exception);
                    }
                    return Unit.INSTANCE;
                }
            });
        }
        // A stored version code below 32 shows onboarding instead of checking announcements; e.g.
        // 31 shows onboarding, while 32 goes on to the announcement check.
        if (preferences.getLastVersionCode() < 32) {
            preferences.setOnboardingShown(true);
            getViewState().showOnboardingDialog();
        } else {
            Integer announcementId = announcementRepository.getLatestAnnouncementId();
            if (announcementId != null) {
                int latestAnnouncementId = announcementId.intValue();
                int lastAnnouncementId = preferences.getLastAnnouncementId();
                int announcementVisits = preferences.getAnnouncementsVisited();

                // Loads only when the latest id is newer than the stored one and visits exceed
                // one; e.g. latest 5, stored 4, visits 2 loads, while visits 1 does not.
                if (latestAnnouncementId > lastAnnouncementId && announcementVisits > 1) {
                    CompositeDisposable compositeDisposable = disposables;
                    // Fetched on the io scheduler and delivered on the main thread to
                    // AnnouncementHelper, which also receives the latest id.
                    Disposable disposable = announcementRepository.loadAnnouncement(preferences.getLanguageCode())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new AnnouncementHelper(this, latestAnnouncementId),
                                    AnnouncementErrorConsumer.INSTANCE);
                    ActivityInjector.addTo(compositeDisposable, disposable);
                }
            }
        }

        if (preferences.shouldShowRating()) {
            preferences.setLastRatingTime(System.currentTimeMillis());
            preferences.setLaunchCount(preferences.getLaunchCount() + 1);
            getViewState().showAppLikedDialog();
        }

        CompositeDisposable disposables = this.disposables;
        // No observeOn here; completion and errors are both ignored, so only the side effects of
        // checkBookmarks count.
        Disposable disposable = bookmarkInteractor.checkBookmarks()
                .subscribeOn(Schedulers.io())
                .subscribe(NoOpAction.INSTANCE, IgnoreErrorConsumer.INSTANCE);
        ActivityInjector.addTo(disposables, disposable);

        // Only the main-screen key pushes the current main screen to the view; changes to other
        // keys are ignored.
        preferenceChangeListener = (prefs, key) -> {
            if ("cryptonews_main_screen".equals(key)) {
                getViewState().updateMainScreen(preferences.getMainScreen());
            }
        };
        preferences.registerOnSharedPreferenceChangeListener(preferenceChangeListener);

        // No scheduler is set, so SubscriptionPlanCallback runs on whichever thread the use case
        // emits on.
        Disposable subscriptionDisposable = subscriptionPlan.invoke()
                .subscribe(new SubscriptionPlanCallback(this));
        ActivityInjector.addTo(this.disposables, subscriptionDisposable);

        // The result or error is only logged, and this request is not added to disposables.
        ListenerConversionsKt.getOfferingsWith(Purchases.Companion.getSharedInstance(),
                OfferingsErrorLogger.INSTANCE, OfferingsLogger.INSTANCE);
    }
}
