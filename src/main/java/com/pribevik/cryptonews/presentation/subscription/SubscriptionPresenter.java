package com.pribevik.cryptonews.presentation.subscription;

import app.main.core.domain.interactor.EventInteractor;
import app.main.core.domain.repository.BillingRepository;
import app.main.core.domain.repository.Preferences;
import app.main.core.presentation.subscription.SubscriptionView;
import app.support.common.kotlin.ext.ActivityInjector;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import moxy.InjectViewState;
import moxy.MvpPresenter;

@InjectViewState
public final class SubscriptionPresenter extends MvpPresenter<SubscriptionView> {
    public final BillingRepository billingRepository;
    public final EventInteractor eventInteractor;
    public final Preferences prefs;
    public final CompositeDisposable disposables;

    public SubscriptionPresenter(BillingRepository billingRepository, EventInteractor eventInteractor, Preferences prefs) {
        super();
        this.billingRepository = billingRepository;
        this.eventInteractor = eventInteractor;
        this.prefs = prefs;
        disposables = new CompositeDisposable();
    }

    @Override
    public void onFirstViewAttach() {
        super.onFirstViewAttach();

        // The status is observed on the main thread because the callback touches the view state.
        // Only true shows the content; false leaves the view unchanged.
        Disposable subscription = billingRepository.getSubscriptionStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean purchased) {
                        if (purchased) {
                            SubscriptionPresenter.this.getViewState().displayContent();
                        }
                    }
                }, SubscriptionPresenter$IgnoreErrorConsumer.INSTANCE);
        // Collected so onDestroy can dispose the status subscription.
        ActivityInjector.addTo(disposables, subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the status subscription so no callback reaches a destroyed presenter.
        disposables.clear();
    }
}
