/*
 * Prepares the settings screen when its first view attaches. It resolves the display name of the
 * stored language on the io thread and shows the cached subscription flag at once. It then
 * subscribes to two billing streams that write the flag back to preferences, one of which also
 * updates the view, and asks billing to refresh. It shows an optional hidden button last. Each
 * subscription is passed to ActivityInjector.addTo together with one CompositeDisposable, which
 * onDestroy clears, and the notifications adapter is built only on first access.
 */
package com.pribevik.cryptonews.presentation.settings;

import com.pribevik.cryptonews.analytics.Analytics;
import app.shared.core.analytics.NotificationsAdapter;
import app.client.core.data.model.HiddenButtonInfo;
import app.client.core.domain.interactor.InitInteractor;
import app.client.core.domain.model.Language;
import app.client.core.domain.repository.BillingRepository;
import app.client.core.domain.repository.HiddenButtonRepository;
import app.client.core.domain.repository.LanguagesRepository;
import app.client.core.domain.repository.Preferences;
import app.client.core.domain.billing.SubscriptionPlanUseCase;
import app.client.core.presentation.settings.SettingsView;
import app.client.core.presentation.settings.items.SettingsItem;
import app.common.android.support.helpers.ActivityInjector;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import moxy.InjectViewState;
import moxy.MvpPresenter;

@InjectViewState
public final class SettingsPresenter extends MvpPresenter<SettingsView> {
    public final Preferences preferences;
    public final LanguagesRepository languagesRepository;
    public final BillingRepository billingRepository;
    public final InitInteractor initInteractor;
    public final Analytics analytics;
    public final HiddenButtonRepository hiddenButtonRepository;
    public final SubscriptionPlanUseCase subscriptionPlan;

    /**
     * Holds the notifications adapter built from analytics and preferences; it is read through
     * getNotificationsAdapter.
     */
    public final Lazy notificationsAdapter;
    /**
     * Container for this presenter's stream subscriptions; it is cleared in onDestroy.
     */
    public final CompositeDisposable disposables;
    public int retryCount;

    public SettingsPresenter(final Preferences preferences, final LanguagesRepository languagesRepository, final BillingRepository billingRepository, final InitInteractor initInteractor, final Analytics analytics, final HiddenButtonRepository hiddenButtonRepository, final SubscriptionPlanUseCase subscriptionPlan) {
        this.preferences = preferences;
        this.languagesRepository = languagesRepository;
        this.billingRepository = billingRepository;
        this.initInteractor = initInteractor;
        this.analytics = analytics;
        this.hiddenButtonRepository = hiddenButtonRepository;
        this.subscriptionPlan = subscriptionPlan;
        this.disposables = new CompositeDisposable();
        // Kotlin lazy builds the adapter on the first getValue call and returns that same instance
        // afterwards, so nothing is created unless getNotificationsAdapter is used.
        this.notificationsAdapter = LazyKt.lazy(new Function0<NotificationsAdapter>() {
            public final NotificationsAdapter invoke() {
                return new NotificationsAdapter(analytics, preferences);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes the language and billing subscriptions, so their callbacks stop
        // reaching a destroyed presenter.
        disposables.clear();
    }

    @Override
    public void onFirstViewAttach() {
        super.onFirstViewAttach();
        // The language list is loaded inside fromCallable, so with subscribeOn(io) the repository
        // call runs off the main thread. Only the final showLanguage call is delivered on the main
        // thread.
        ActivityInjector.addTo(this.disposables, Single.fromCallable(new Callable() {
            @Override
            public Object call() {
                return languagesRepository.getLanguages();
            }
        }).map(new Function() {
            @Override
            public Object apply(Object value) {
                List languages = (List) value;
                // The stored code is read inside map, so it runs on the io thread as well. A
                // failure here, for example a null code reaching new Locale, goes to
                // languagesErrorHandler instead of the view.
                String code = preferences.getLanguageCode();
                Iterator it = languages.iterator();
                Object obj = null;
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Object next = it.next();
                    // Linear search that keeps the first language whose code equals the stored
                    // one. Objects.equals makes a null code match a language whose code is also
                    // null.
                    if (Objects.equals(((Language) next).code, code)) {
                        obj = next;
                        break;
                    }
                }
                Language item = (Language) obj;
                String name;
                if (item != null) {
                    name = item.name;
                } else {
                    name = null;
                }
                // Fall back to a name derived from the language code when it is not in the list
                return name != null ? name : StringsKt.capitalize(new Locale(code).getDisplayLanguage(new Locale(code)));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object value) {
                String currentLanguage = (String) value;
                getViewState().showLanguage(currentLanguage);
            }
        }, ErrorLogHandlers.languagesErrorHandler));
        // The cached flag is shown before billing answers so the screen has a state at once. The
        // type 1 observer below overwrites it when the subscription state emits.
        if (preferences.isSubscriptionActive()) {
            ((SettingsView) getViewState()).showSubscribed();
        } else {
            ((SettingsView) getViewState()).showNotSubscribed();
        }

        // The type 0 observer only writes preferences and never touches the view, so this stream
        // is observed on an io thread. A false value also resets the offline settings.
        ActivityInjector.addTo(this.disposables, this.billingRepository.getSubscriptionStatus().observeOn(Schedulers.io()).subscribe(new SubscriptionObserver(0, this), ErrorLogHandlers.checkSubscriptionErrorHandler));
        // Observer type 1 updates the view, so this stream is observed on the main thread.
        ActivityInjector.addTo(this.disposables, this.billingRepository.getSubscriptionState().observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriptionObserver(1, this), ErrorLogHandlers.subscriptionErrorHandler));
        // Called only after both subscriptions are in place.
        this.billingRepository.refresh();
        // The hidden button is optional. A null result shows nothing, and a non-null one is copied
        // field by field into a settings item.
        HiddenButtonInfo button = this.hiddenButtonRepository.getHiddenButton();
        if (button != null) {
            SettingsItem.HiddenButton item = new SettingsItem.HiddenButton(button.title, button.subtitle, button.icon, button.link);
            this.getViewState().showHiddenButton(item);
        }

    }

    /**
     * Static accessor that forces the lazy field. The first call creates the NotificationsAdapter
     * from analytics and preferences, and later calls return the same object.
     */
    public static final NotificationsAdapter getNotificationsAdapter(SettingsPresenter presenter) {
        return (NotificationsAdapter) presenter.notificationsAdapter.getValue();
    }
}
