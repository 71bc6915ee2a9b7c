/*
 * Drives the subscription paywall. Once the first view attaches, it listens to the billing
 * repository's subscription status and closes the screen when a purchase is reported. When a plan
 * is chosen, it fetches that plan's SKU details and asks the view to launch billing. Both streams
 * deliver on the main thread and drop their errors through the shared ignoring consumer. They end
 * when onDestroy clears the shared disposables. Two flags record how the screen was reached; in
 * the code here they only feed the purchase log line.
 */
package com.pribevik.cryptonews.presentation.subscription;

import app.client.core.domain.interactor.EventInteractor;
import app.client.core.domain.repository.BillingRepository;
import app.client.core.domain.repository.Preferences;
import app.main.core.presentation.subscription.SubscriptionView;
import app.common.android.support.helpers.ActivityInjector;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import timber.log.Timber;

@InjectViewState
public final class SubscriptionPresenter extends MvpPresenter<SubscriptionView> {
    public final BillingRepository billingRepository;
    public final EventInteractor eventInteractor;
    public final Preferences prefs;
    /**
     * Holds the status and SKU subscriptions; clear in onDestroy disposes them but leaves the
     * container usable.
     */
    public final CompositeDisposable disposables;
    private boolean privateLinkFlow;
    private boolean privateLinkFlowPricesShown;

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
        // Only true closes the paywall so the content shows; false leaves the view unchanged.
        Disposable subscription = billingRepository.getSubscriptionStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean purchased) {
                        if (purchased) {
                            SubscriptionPresenter.this.getViewState().closeScreen();
                        }
                    }
                }, SubscriptionPresenter$IgnoreErrorConsumer.INSTANCE);
        // Handed with disposables to ActivityInjector.addTo, so the status stream is tied to the
        // presenter's lifetime and stopped in onDestroy.
        ActivityInjector.addTo(disposables, subscription);
    }

    /**
     * Asks for the monthly SKU id; the fetched details go to the view's launchBilling.
     */
    public void purchaseMonthlyPlan() {
        purchase("subscription_month");
    }

    public void purchaseAnnualPlan() {
        purchase("subscription_year");
    }

    /** The screen was opened through the private link flow. */
    public void isPrivateLinkFlow() {
        privateLinkFlow = true;
    }

    /** The private link flow went on to the price page. */
    public void isPrivateLinkFlowWithoutPrices() {
        privateLinkFlowPricesShown = true;
    }

    /**
     * Each call starts its own lookup. A successful lookup calls launchBilling once on the main
     * thread, while a failed one is dropped and leaves the view as it was. Both flags are only
     * read here, for logging.
     */
    private void purchase(String sku) {
        Timber.d("Purchase %s, private link flow %b, prices shown %b", sku, privateLinkFlow, privateLinkFlowPricesShown);
        Disposable subscription = billingRepository.getSkuDetails(sku)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(skuDetails -> getViewState().launchBilling(skuDetails),
                        SubscriptionPresenter$IgnoreErrorConsumer.INSTANCE);
        ActivityInjector.addTo(disposables, subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any status or SKU lookup still running, so no callback reaches the view state
        // after the presenter is gone.
        disposables.clear();
    }
}
