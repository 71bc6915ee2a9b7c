package com.pribevik.cryptonews.presentation.settings;

import app.client.core.analytics.Analytics;
import app.client.core.analytics.NotificationsAdapter;
import app.client.core.data.model.HiddenButtonInfo;
import app.client.core.domain.interactor.InitInteractor;
import app.client.core.domain.model.LanguageItem;
import app.client.core.domain.repository.BillingRepository;
import app.client.core.domain.repository.HiddenButtonRepository;
import app.client.core.domain.repository.LanguagesRepository;
import app.client.core.domain.repository.Preferences;
import app.client.core.domain.subscription.SubscriptionPlanUseCase;
import app.client.core.presentation.settings.SettingsView;
import app.client.core.presentation.settings.items.SettingsItem;
import e.i.b.d.b0.f;

import i0.v.t;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

import k0.d.b0.e_2;
import k0.d.b0.g;
import k0.d.u;

import m0.c;
import m0.s.b.a;
import m0.x.r;

import moxy.InjectViewState;
import moxy.MvpPresenter;

/**
 * Presenter for the settings screen. It shows the current language, the subscription state and an
 * optional extra button, and keeps the subscription flag in preferences in step with billing.
 */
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
     * access$getCache$p.
     */
    public final c cache$delegate;
    /**
     * Every subscription started in onFirstViewAttach is added here so that onDestroy can release
     * them together.
     */
    public final k0.d.a0.b disposables;
    public int retryCount;

    public SettingsPresenter(final Preferences preferences, final LanguagesRepository languagesRepository, final BillingRepository billingRepository, final InitInteractor initInteractor, final Analytics analytics, final HiddenButtonRepository hiddenButtonRepository, final SubscriptionPlanUseCase subscriptionPlan) {
        this.preferences = preferences;
        this.languagesRepository = languagesRepository;
        this.billingRepository = billingRepository;
        this.initInteractor = initInteractor;
        this.analytics = analytics;
        this.hiddenButtonRepository = hiddenButtonRepository;
        this.subscriptionPlan = subscriptionPlan;
        this.disposables = new k0.d.a0.b();
        this.cache$delegate = f.b(new a<NotificationsAdapter>() {
            public final NotificationsAdapter invoke() {
                return new NotificationsAdapter(analytics, preferences);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing here stops language and billing callbacks from reaching the view state after
        // the presenter is destroyed.
        disposables.a();
    }

    @Override
    public void onFirstViewAttach() {
        super.onFirstViewAttach();
        // The repository call sits inside a Callable, so it runs when the chain is subscribed
        // rather than at this line.
        f.a(this.disposables, u.a(new Callable() {
            @Override
            public Object call() {
                return languagesRepository.getLanguages();
            }
        }).c(new g() {
            @Override
            public Object a(Object value) {
                List languages = (List) value;
                // Codes are compared with Objects.equals, so a null stored code matches only an
                // item whose code is also null.
                String code = preferences.getLanguageCode();
                Iterator it = languages.iterator();
                Object obj = null;
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Object next = it.next();
                    if (Objects.equals(((LanguageItem) next).code, code)) {
                        obj = next;
                        break;
                    }
                }
                // obj stays null when the list is empty or no item has the stored code. A matched
                // item with a null name takes the same fallback.
                LanguageItem item = (LanguageItem) obj;
                String name;
                if (item != null) {
                    name = item.name;
                } else {
                    name = null;
                }
                // Fall back to a name derived from the language code when it is not in the list
                return name != null ? name : r.c(t.e(code));
            }
        }).b(k0.d.g0.a.c).a(k0.d.z.a.a.a()).a(new e_2() {
            @Override
            public void a(Object value) {
                String currentLanguage = (String) value;
                SettingsView viewState = (SettingsView) getViewState();
                viewState.showLanguage(currentLanguage);
            }
        }, ErrorLogHandlers.languagesErrorHandler));
        // The cached flag is shown at once; the billing callbacks below overwrite it when they
        // report.
        if (preferences.isSubscriptionActive()) {
            ((SettingsView) getViewState()).showSubscribed();
        } else {
            ((SettingsView) getViewState()).showNotSubscribed();
        }

        // The check result is not moved back to the view thread, because observer type 0 only
        // writes preferences and never touches the view.
        f.a(this.disposables, this.billingRepository.checkSubscription().a(k0.d.g0.a.c).a(new SubscriptionObserver(0, this), ErrorLogHandlers.checkSubscriptionErrorHandler));
        // Observer type 1 updates the view, so this stream is observed on k0.d.z.a.a.a().
        f.a(this.disposables, this.billingRepository.getSubscriptionState().a(k0.d.z.a.a.a()).a(new SubscriptionObserver(1, this), ErrorLogHandlers.subscriptionErrorHandler));
        this.billingRepository.refresh();
        HiddenButtonInfo button = this.hiddenButtonRepository.getHiddenButton();
        // The button is shown only when the repository returns one; otherwise the view gets no
        // call for it.
        if (button != null) {
            SettingsItem.HiddenButton item = new SettingsItem.HiddenButton(button.title, button.subtitle, button.icon, button.link);
            ((SettingsView) this.getViewState()).showHiddenButton(item);
        }

    }

    public static final NotificationsAdapter access$getCache$p(SettingsPresenter $this) {
        return (NotificationsAdapter) $this.cache$delegate.getValue();
    }
}
