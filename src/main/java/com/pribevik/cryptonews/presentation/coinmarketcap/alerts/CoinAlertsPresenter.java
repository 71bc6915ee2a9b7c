/*
 * Presents the price alerts of one coin on a Moxy view. It loads the coin's alerts in the
 * background, turns them into list rows with formatted above and below prices, and pushes the
 * rows, progress and error state to the view. The alerts from the last successful load are kept in
 * a list that the delete and enable operations then edit in place, and the mediator's "any alert
 * enabled" flag for the coin is recomputed from that list. A single loading flag keeps loadAlerts
 * and checkAlertsLimit from starting a second request while one is running. Loads start on first
 * view attach and run again when the network becomes available or the mediator reports a change;
 * all subscriptions go into one CompositeDisposable that onDestroy clears.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.alerts;

import androidx.lifecycle.Observer;

import com.pribevik.cryptonews.analytics.Analytics;
import app.shared.core.data.model.alerts.CoinAlert;
import app.shared.core.domain.interactor.CoinAlertsInteractor;
import app.core.main.data.repository.CurrenciesRepository;
import app.client.core.domain.repository.Preferences;
import app.core.main.domain.usecase.CoinSlugResolver;
import app.shared.core.ui.list.items.AddAlertItem;
import app.shared.core.ui.list.items.CoinAlertsItemModel;
import app.shared.core.ui.market.alerts.AlertMapper;
import app.shared.core.ui.market.alerts.AlertsLoader;
import app.shared.core.ui.market.alerts.AlertsPairMapper;
import app.core.main.presentation.market.alerts.CoinAlertsMediator;
import com.pribevik.cryptonews.presentation.coinmarketcap.alerts.CoinAlertsView;
import app.client.core.network.NetworkChecker;
import app.main.core.util.NumberFormatter;
import app.common.core.util.PriceFormatter;

import com.cryptonews.R;

import app.common.android.support.helpers.ActivityInjector;

import app.client.core.errors.ErrorType;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import io.reactivex.internal.operators.flowable.FlowableToListSingle;
import io.reactivex.Flowable;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import moxy.InjectViewState;
import moxy.MvpPresenter;

@InjectViewState
public final class CoinAlertsPresenter extends MvpPresenter<CoinAlertsView> {

    public final Analytics analytics;

    public final CoinAlertsInteractor coinAlertsInteractor;

    public final CoinAlertsMediator coinAlertsMediator;

    public final CoinSlugResolver getCoinSlugById;

    public final CurrenciesRepository currenciesRepository;

    public final Preferences preferences;

    public final NetworkChecker networkChecker;

    public final AlertMapper alertMapper;

    /**
     * Holds every Rx subscription started here, so onDestroy can cancel them together.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Captured once at construction, so a later change to the preference does not change it.
     */
    public final String currencyCode;

    public final int coinId;

    /**
     * Alerts from the last successful load, in the order the interactor returned them. loadAlerts
     * replaces the whole list, while deleteAlert and updateAlertState edit it in place.
     */
    public final List<CoinAlert> alerts = new ArrayList<>();

    /**
     * Set while a load or limit check is in flight. loadAlerts and checkAlertsLimit both return
     * early while it is set, and each clears it in both its success and error handler.
     */
    public boolean loading;

    /**
     * Registered with observeForever in onFirstViewAttach, so it is not tied to a lifecycle and
     * must be removed in onDestroy. A true value triggers a reload, which the loading flag turns
     * into a no-op if a load is already running.
     */
    public final Observer<Boolean> availabilityObserver = new Observer<Boolean>() {

        @Override
        public void onChanged(Boolean available) {
            if (available) {
                loadAlerts();
            }
        }

    };

    public CoinAlertsPresenter(Preferences preferences, CoinAlertsInteractor coinAlertsInteractor, CurrenciesRepository currenciesRepository,
                               CoinAlertsMediator coinAlertsMediator, CoinSlugResolver getCoinSlugById,
                               Analytics analytics, AlertMapper alertMapper,
                               int coinId, NetworkChecker networkChecker) {
        super();

        this.preferences = preferences;
        this.coinAlertsInteractor = coinAlertsInteractor;
        this.currenciesRepository = currenciesRepository;
        this.coinAlertsMediator = coinAlertsMediator;
        this.getCoinSlugById = getCoinSlugById;
        this.analytics = analytics;
        this.alertMapper = alertMapper;
        this.coinId = coinId;
        this.networkChecker = networkChecker;

        this.currencyCode = String.valueOf(this.preferences.currencyCode());
    }

    /**
     * Sets the mediator's alerts-enabled flag for this coin. The flag is true when at least one
     * stored alert is enabled and false otherwise, including for an empty list. For example,
     * alerts with enabled flags false, true give true, and the scan stops at the second alert.
     */
    public static final void updateAlertsEnabled(final CoinAlertsPresenter presenter) {
        boolean alertsEnabled = false;
        final List<CoinAlert> storedAlerts = presenter.alerts;
        if (!(storedAlerts instanceof Collection && storedAlerts.isEmpty())) {
            for (final CoinAlert element : storedAlerts) {
                if (element.enabled) {
                    alertsEnabled = true;
                    break;
                }
            }
        }
        presenter.coinAlertsMediator.setAlertsEnabled(presenter.coinId, alertsEnabled);
    }

    /**
     * Replaces the first stored alert with a matching id by a copy that carries the new enabled
     * flag, keeping its position. If no alert has that id the list is left unchanged. Only the
     * local list changes; the server call is made by the caller.
     */
    public static final void updateAlertState(final CoinAlertsPresenter presenter, final int alertId, final boolean enabled) {
        int targetIndex = -1;
        final List<CoinAlert> alerts = presenter.alerts;
        int index = 0;
        for (final CoinAlert element : alerts) {
            if (element.id == alertId) {
                targetIndex = index;
                break;
            }
            index++;
        }
        if (targetIndex >= 0) {
            // copy that replaces only the enabled flag
            final CoinAlert coinAlert = CoinAlert.copy(presenter.alerts.get(targetIndex), 0, enabled, null, 0, 0, 0, null, 0, 253);
            // Removing and re-inserting at the same index keeps the alert's place in the list that
            // the other methods iterate over.
            presenter.alerts.remove(targetIndex);
            presenter.alerts.add(targetIndex, coinAlert);
        }
    }

    public final void loadAlerts() {
        // Ignores the call while another load or limit check is running, so repeated triggers from
        // network and mediator events do not stack requests.
        if (loading) return;
        loading = true;
        getViewState().setProgressVisible(true);

        // Limits apply only to users without the ad-free preference. The flag is captured once and
        // used by both stages below.
        final boolean limitAlerts = !preferences.isAdFree();
        final Disposable subscription = coinAlertsInteractor.getCoinAlerts(coinId)
                .map(new Function() {
                    @Override
                    public Object apply(Object var) {
                        return apply((List) var);
                    }

                    // Builds one row per alert in the incoming order and returns the raw alerts
                    // paired with the rows, so the later stages can use both.
                    public final Pair apply(List coinAlerts) {
                        if (coinAlerts == null) Intrinsics.throwNpe("coinAlerts");
                        ArrayList listItems = new ArrayList();
                        Collection destination = new ArrayList(coinAlerts.size());
                        Iterator iterator = coinAlerts.iterator();

                        CoinAlert alert;
                        while (iterator.hasNext()) {
                            alert = (CoinAlert) iterator.next();
                            String currencySymbol = currenciesRepository.getCurrencySymbol(alert.currencyId);
                            AlertMapper mapper = alertMapper;
                            // A row is shown locked when the alert's own position field is above 4
                            // and limits apply, so an ad-free user never sees locked rows.
                            boolean locked = alert.position > 4 && limitAlerts;
                            // A price of exactly 0.0 is shown as an empty string, so an alert with
                            // only an above price has empty below text.
                            CoinAlertsItemModel item = new CoinAlertsItemModel(alert.id, mapper.aboveLabel,
                                    alert.priceAbove == 0.0 ? "" : PriceFormatter.withCurrencySymbol(NumberFormatter.format(alert.priceAbove, 8, false, 4), currencySymbol),
                                    mapper.belowLabel,
                                    alert.priceBelow == 0.0 ? "" : PriceFormatter.withCurrencySymbol(NumberFormatter.format(alert.priceBelow, 8, false, 4), currencySymbol),
                                    alert.enabled, locked);
                            destination.add(item);
                        }

                        listItems.addAll((List) destination);
                        // The add-alert row is appended only after at least one alert row. With no
                        // alerts the row list stays empty, and the subscriber shows the no-alerts
                        // view instead.
                        if (!listItems.isEmpty()) {
                            listItems.add(new AddAlertItem(R.string.alert_title_add_alert));
                        }

                        return new Pair<>(coinAlerts, listItems);
                    }
                })
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object var) {
                        return apply((Pair) var);
                    }

                    // Picks the alerts past the fifth place in the list when limits apply and
                    // loads each one through AlertsLoader on the io scheduler. It then collects
                    // the results into a list and combines them with the original alerts and rows
                    // through AlertsPairMapper, whose output is the pair the subscriber receives.
                    public final Object apply(Pair pair) {
                        if (pair == null) Intrinsics.throwNpe("<name for destructuring parameter 0>");
                        List alerts = (List) pair.getFirst();
                        List listItems = (List) pair.getSecond();
                        Intrinsics.checkExpressionValueIsNotNull(alerts, "alerts");
                        // alerts past the fifth position, collected only when limits apply
                        Collection lockedAlerts = new ArrayList();
                        int index = 0;
                        Iterator iterator = alerts.iterator();

                        while (iterator.hasNext()) {
                            Object element = iterator.next();
                            int nextIndex = index + 1;
                            // Guards against the counter wrapping past Integer.MAX_VALUE; this
                            // cannot trigger for lists of normal size.
                            if (index < 0) {
                                kotlin.collections.CollectionsKt.throwIndexOverflow();
                                throw null;
                            }

                            // Uses the zero-based list index, not the position field. With limits
                            // on and seven alerts, indices 5 and 6 are collected; with limits off
                            // nothing is collected.
                            if (index > 4 && limitAlerts) {
                                lockedAlerts.add(element);
                            }

                            index = nextIndex;
                        }
                        // An empty locked list still yields a single empty result list, so the
                        // chain completes without loading anything.
                        Flowable lockedSource = Flowable.fromIterable(lockedAlerts)
                                .subscribeOn(Schedulers.io())
                                .map(new AlertsLoader(this));
                        return (new FlowableToListSingle(lockedSource))
                                .map(new AlertsPairMapper(alerts, listItems));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object var) {
                        accept((Pair) var);
                    }

                    // Runs on the main thread. It clears the progress and any error, shows the new
                    // rows and toggles the no-alerts view. It then replaces the stored alerts with
                    // this result and only afterwards clears the loading flag, so a new load can
                    // start.
                    public final void accept(Pair pair) {
                        List alerts = (List) pair.getFirst();
                        List listItems = (List) pair.getSecond();
                        getViewState().setProgressVisible(false);
                        getViewState().hideError();
                        getViewState().updateItems(listItems);
                        getViewState().setNoAlertsVisible(alerts.isEmpty());
                        // Clearing before adding makes the stored list match exactly the latest
                        // load instead of collecting duplicates across reloads.
                        CoinAlertsPresenter.this.alerts.clear();
                        List currentAlerts = CoinAlertsPresenter.this.alerts;
                        Intrinsics.checkExpressionValueIsNotNull(alerts, "alerts");
                        currentAlerts.addAll(alerts);
                        loading = false;
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object var) {
                        accept((Throwable) var);
                    }

                    // On failure the stored alerts and shown rows stay as they were. Only the
                    // error state is shown, and the loading flag is released so a later trigger
                    // can retry.
                    public final void accept(Throwable throwable) {
                        getViewState().setProgressVisible(false);
                        CoinAlertsView view = getViewState();
                        Intrinsics.checkExpressionValueIsNotNull(throwable, "throwable");
                        view.showErrorState(ErrorType.of(throwable));
                        loading = false;
                    }
                });
        Intrinsics.checkExpressionValueIsNotNull(subscription, "coinAlertsInteractor.get\u2026 false\n                })");
        // Registering the subscription ties it to the presenter's lifetime; onDestroy clears it.
        ActivityInjector.addTo(disposables, subscription);
    }

    /**
     * Decides whether the user may add another alert. Ad-free users go straight to the create
     * screen without any request and without touching the loading flag. Others need a count of
     * every alert the interactor returns, and reaching the limit opens the subscription screen
     * instead.
     */
    public final void checkAlertsLimit() {
        if (preferences.isAdFree()) {
            getViewState().openCreateAlert(coinId);
        } else if (!loading) {
            loading = true;
            getViewState().setProgressVisible(true);
            final Disposable subscription = coinAlertsInteractor.getAllAlerts()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object var) {
                            accept((List) var);
                        }

                        public final void accept(List allAlerts) {
                            getViewState().setProgressVisible(false);
                            // Five is the free limit: with 4 existing alerts the create screen
                            // opens, and with 5 or more the subscription screen opens.
                            if (allAlerts.size() >= 5) {
                                getViewState().openSubscription();
                            } else {
                                getViewState().openCreateAlert(coinId);
                            }

                            loading = false;
                        }
                    }, new Consumer() {
                        @Override
                        public void accept(Object var) {
                            accept((Throwable) var);
                        }

                        // Reports the failure through showError rather than the showErrorState
                        // used by loadAlerts, and opens neither screen.
                        public final void accept(Throwable throwable) {
                            CoinAlertsView view = getViewState();
                            Intrinsics.checkExpressionValueIsNotNull(throwable, "throwable");
                            view.showError(ErrorType.of(throwable));
                            getViewState().setProgressVisible(false);
                            loading = false;
                        }
                    });
            Intrinsics.checkExpressionValueIsNotNull(subscription, "coinAlertsInteractor.get\u2026 false\n                })");
            ActivityInjector.addTo(disposables, subscription);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes every pending load, delete and toggle, so no callback reaches the view
        // after destruction.
        disposables.clear();
        // Needed because an observeForever registration is not removed automatically; without it
        // the observer would keep calling loadAlerts on a destroyed presenter.
        networkChecker.getAvailability().removeObserver(availabilityObserver);
    }

    @Override
    public void onFirstViewAttach() {
        super.onFirstViewAttach();
        // The first load runs directly. The availability observer and the mediator subscription
        // below then trigger reloads, each filtered by the loading flag.
        loadAlerts();
        networkChecker.getAvailability().observeForever(availabilityObserver);
        // Every change event from the mediator reloads the list, whatever its value; errors in
        // that stream are only printed.
        final Disposable subscription = coinAlertsMediator.observeChanges()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object var) {
                        loadAlerts();
                    }
                }, ErrorPrinter.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(subscription, "coinAlertsMediator\n     \u2026{ it.printStackTrace() })");
        ActivityInjector.addTo(disposables, subscription);
    }

    public final void trackScreenOpened(int coinFrom) {
        analytics.startScreen("MarketCap Alerts");
    }

    public final void trackScreenClosed() {
        analytics.stopScreen("MarketCap Alerts");
    }

    /** Opens the editor on the stored alert with this id. */
    public final void openAlertEditor(int alertId) {
        // Opens the editor once for each stored alert with a matching id; if nothing matches,
        // nothing opens.
        for (CoinAlert alert : alerts) {
            if (alert.id == alertId) {
                getViewState().openAlertEditor(coinId, alert);
            }
        }
    }

    /** Deletes the alert once the user says yes. */
    public final void confirmDelete(final int alertId) {
        // The view calls back with the user's answer. The lambda returns Unit because the callback
        // is a Kotlin function type, and a "no" answer does nothing.
        getViewState().confirmDelete(yes -> {
            if (yes) deleteAlert(alertId);
            return kotlin.Unit.INSTANCE;
        });
    }

    /**
     * Deletes on the server first and only then updates the view and the stored list. A failed
     * request leaves both unchanged apart from hiding the progress.
     */
    public final void deleteAlert(final int alertId) {
        getViewState().setProgressVisible(true);
        ActivityInjector.addTo(disposables, coinAlertsInteractor.deleteAlert(alertId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    getViewState().setProgressVisible(false);
                    getViewState().removeAlert(alertId);
                    for (int i = 0; i < alerts.size(); i++) {
                        // The i-- after a removal makes the loop check again the index that now
                        // holds the next element, so consecutive alerts with the same id are all
                        // removed.
                        if (alerts.get(i).id == alertId) alerts.remove(i--);
                    }
                    // Publishes whether this coin still has alerts after the removal, then
                    // recomputes the enabled flag from the alerts that remain.
                    coinAlertsMediator.getHasAlerts().onNext(new Pair<>(coinId, !alerts.isEmpty()));
                    updateAlertsEnabled(this);
                }, throwable -> {
                    getViewState().setProgressVisible(false);
                    getViewState().showError(ErrorType.of(throwable));
                }));
    }

    /** Enables or disables the alert on the server; on failure the switch goes back. */
    public final void switchAlertEnable(final int alertId, final boolean enabled) {
        // The view is not changed before the request. On success only the stored list and the
        // mediator flag are updated.
        ActivityInjector.addTo(disposables, coinAlertsInteractor.enableAlert(alertId, enabled)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    updateAlertState(this, alertId, enabled);
                    updateAlertsEnabled(this);
                }, throwable -> {
                    // Setting the switch to the opposite of the requested value puts it back to
                    // where it was before the user's tap.
                    getViewState().setAlertActive(alertId, !enabled);
                    getViewState().showError(ErrorType.of(throwable));
                }));
    }

}
