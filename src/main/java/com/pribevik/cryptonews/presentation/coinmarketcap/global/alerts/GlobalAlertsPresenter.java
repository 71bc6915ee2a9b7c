/*
 * Presents the list of global alerts. loadAlerts fetches them, forcing a refresh until a
 * successful load marks them synced. It maps each alert to a list item, flagged locked past index
 * 4 for non-premium users, sends the locked ones through AlertRefreshMapper, and shows the result.
 * The alerts field keeps a copy of the loaded models. setAlertEnabled and deleteAlert keep that
 * copy current, and refreshEnabledState tells the mediator whether any alert in it is enabled.
 * isLoading keeps loads from overlapping.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.global.alerts;

import com.pribevik.cryptonews.analytics.Analytics;
import app.crypto.news.data.model.global.GlobalAlert;
import app.crypto.news.domain.interactor.GlobalAlertsInteractor;
import app.client.core.domain.repository.Preferences;
import app.shared.core.ui.list.items.AddAlertItem;
import app.crypto.news.presentation.list.items.AlertItem;
import com.pribevik.cryptonews.presentation.model.ListItem.NoAlertsItem;
import app.crypto.news.presentation.market.global.alerts.AlertRefreshMapper;
import app.crypto.news.presentation.market.global.alerts.AlertsViewItemsMapper;
import app.crypto.news.presentation.market.global.alerts.GlobalAlertMapper;
import app.core.main.presentation.market.global.alerts.GlobalAlertsMediator;
import app.crypto.news.presentation.market.global.alerts.GlobalAlertsView;
import com.cryptonews.R;
import app.client.core.errors.ErrorType;

import io.reactivex.Flowable;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import moxy.InjectViewState;
import moxy.MvpPresenter;

@InjectViewState
public final class GlobalAlertsPresenter extends MvpPresenter<GlobalAlertsView> {
    public final Preferences preferences;
    public final GlobalAlertsInteractor globalAlertsInteractor;
    public final GlobalAlertsMediator globalAlertsMediator;
    public final Analytics analytics;
    public final GlobalAlertMapper globalAlertMapper;
    public final CompositeDisposable disposables;

    /**
     * Replaced as a whole by each successful load. onAddAlertClicked counts it, and the
     * enabled-state logic scans it.
     */
    public final List<GlobalAlert> alerts;

    /**
     * Set true at the start of loadAlerts and reset by both its consumers; a failure path that
     * skipped the reset would block all later loads.
     */
    public boolean isLoading;

    public GlobalAlertsPresenter(Preferences preferences,
                                 GlobalAlertsInteractor globalAlertsInteractor,
                                 GlobalAlertsMediator globalAlertsMediator,
                                 Analytics analytics,
                                 GlobalAlertMapper globalAlertMapper) {
        disposables = new CompositeDisposable();
        alerts = new ArrayList<GlobalAlert>();
        this.preferences = preferences;
        this.globalAlertsInteractor = globalAlertsInteractor;
        this.globalAlertsMediator = globalAlertsMediator;
        this.analytics = analytics;
        this.globalAlertMapper = globalAlertMapper;
    }

    /**
     * Finds the first alert with this id by linear search. If none matches, the list is left
     * unchanged.
     */
    public static final void setAlertEnabled(GlobalAlertsPresenter presenter, int alertId, boolean enabled) {
        int index = -1;

        int i = 0;
        for (GlobalAlert alert : presenter.alerts) {
            if (alert.getId() == alertId) {
                index = i;
                break;
            }
            i++;
        }

        // Removing and then inserting at the same index keeps the alert's place in the list.
        if (index >= 0) {
            GlobalAlert alert =
                    GlobalAlert.copy(presenter.alerts.get(index), 0, enabled, null, 0, 0, 0,
                            0, 0, null, 509);
            presenter.alerts.remove(index);
            presenter.alerts.add(index, alert);
        }
    }

    @Override public void onFirstViewAttach() {
        super.onFirstViewAttach();
        loadAlerts();
    }

    public final void loadAlerts() {
        if (isLoading) {
            return;
        }
        isLoading = true;

        getViewState().setLoading(true);
        // true forces a refresh while alerts are not yet synced; null otherwise.
        Boolean refresh = !preferences.isAlertsSynced() ? true : null;

        // alerts after the fifth are locked for non-premium users
        boolean lockContent = !preferences.isPremium();
        disposables.add(
                globalAlertsInteractor.getGlobalAlerts(refresh)
                        .map(new Function<List<GlobalAlert>, Pair<List<GlobalAlert>, List>>() {
                            @Override public Pair<List<GlobalAlert>, List> apply(List<GlobalAlert> globalAlerts) throws Exception {
                                List viewItems = new ArrayList();

                                if (!globalAlerts.isEmpty()) {
                                    int index = 0;
                                    List alerts = new ArrayList();
                                    for (Iterator<GlobalAlert> it = globalAlerts.iterator(); it.hasNext(); index++) {
                                        GlobalAlert alert = it.next();
                                        // Example for a non-premium user with 7 alerts: indexes 5
                                        // and 6 are mapped as locked and indexes 0 to 4 as open.
                                        AlertItem alertItem = globalAlertMapper.map(alert, index > 4
                                                && lockContent);
                                        alerts.add(alertItem);
                                    }
                                    viewItems.addAll(alerts);
                                } else {
                                    // An empty result yields a single "no alerts" item. The
                                    // add-alert item is appended after either branch, so it is
                                    // always last.
                                    viewItems.add(new NoAlertsItem(R.string.alert_you_have_no_alerts));
                                }
                                viewItems.add(new AddAlertItem(R.string.alert_title_add_alert));
                                return new Pair(globalAlerts, viewItems);
                            }
                        })
                        .flatMap(new Function<Pair<List<GlobalAlert>, List>, SingleSource<? extends Pair<List<GlobalAlert>, List>>>() {
                            @Override public SingleSource<? extends Pair<List<GlobalAlert>, List>> apply(Pair<List<GlobalAlert>, List> loaded)
                                    throws Exception {
                                List<GlobalAlert> alerts = loaded.getFirst();
                                List viewItems = loaded.getSecond();
                                int index = 0;
                                List<GlobalAlert> lockedAlerts  = new ArrayList<>();
                                // Repeats the first pass's index rule, so lockedAlerts holds
                                // exactly the alerts mapped as locked. It is empty for premium
                                // users or for 5 or fewer alerts.
                                for (Iterator<GlobalAlert> it = alerts.iterator(); it.hasNext(); index++) {
                                    GlobalAlert alert = it.next();
                                    if (index > 4 && lockContent) {
                                        lockedAlerts.add(alert);
                                    }
                                }
                                Flowable lockedAlertsFlowable = Flowable.fromIterable(lockedAlerts)
                                        .subscribeOn(Schedulers.io())
                                        .flatMap(new AlertRefreshMapper(this));
                                // With no locked alerts, toList emits an empty list, so
                                // AlertsViewItemsMapper still runs and builds the final pair.
                                return lockedAlertsFlowable.toList()
                                        .map(new AlertsViewItemsMapper(alerts, viewItems));
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Consumer<Pair<List<GlobalAlert>, List>>() {
                                    @Override public void accept(Pair<List<GlobalAlert>, List> pair) {
                                        List<GlobalAlert> alerts = pair.getFirst();
                                        List viewItems = pair.getSecond();

                                        getViewState().setLoading(false);
                                        // Clearing first keeps the new items from being shown on
                                        // top of the old ones.
                                        getViewState().clearItems();
                                        getViewState().setItems(viewItems);
                                        GlobalAlertsPresenter.this.alerts.clear();
                                        GlobalAlertsPresenter.this.alerts.addAll(alerts);
                                        // Only a load that started unsynced marks alerts as synced
                                        // and calls refresh, so later loads pass null.
                                        if (Intrinsics.areEqual(refresh, Boolean.valueOf(true))) {
                                            preferences.setAlertsSynced(true);
                                            globalAlertsInteractor.refresh();
                                        }
                                        getViewState().setEmptyState(alerts.isEmpty());

                                        isLoading = false;
                                    }
                                },
                                new Consumer<Throwable>() {
                                    @Override public void accept(Throwable throwable) {
                                        getViewState().setLoading(false);
                                        getViewState().showError(ErrorType.of(throwable));
                                        // Resetting here lets a retry run after an error.
                                        isLoading = false;
                                    }
                                }
                        )
        );
    }

    public final void onAddAlertClicked() {
        // Example: a non-premium user with 5 alerts reaches the limit, and with 4 alerts sees the
        // add screen. This matches five unlocked alerts in the list.
        if (preferences.isPremium() || alerts.size() < 5) {
            getViewState().showAddAlert();
        } else {
            getViewState().showLimitReached();
        }
    }

    /** Deletes the alert on the server, then drops it from the list. */
    public final void deleteAlert(int alertId) {
        getViewState().setLoading(true);
        disposables.add(globalAlertsInteractor.deleteAlert(alertId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    getViewState().setLoading(false);
                    // removeIf drops every entry with this id, not only the first.
                    alerts.removeIf(alert -> alert.getId() == alertId);
                    getViewState().removeAlert(alertId);
                    // Deleting the last enabled alert turns the mediator's flag off.
                    refreshEnabledState(this);
                }, throwable -> {
                    getViewState().setLoading(false);
                    getViewState().showError(ErrorType.of(throwable));
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    public static final void refreshEnabledState(GlobalAlertsPresenter presenter) {
        // An empty list, or one with no enabled alert, sets the mediator to false.
        boolean enabled = false;
        Iterator iter = presenter.alerts.iterator();
        while (iter.hasNext()) {
            GlobalAlert alert = (GlobalAlert) iter.next();
            if (alert.getEnabled()) {
                enabled = true;
                break;
            }
        }
        presenter.globalAlertsMediator.setEnabled(enabled);
    }
}
