/*
 * Drives the screen that edits one market-wide alert. On first attach it requests the global
 * parameters twice: once through EditAlertMapper and its consumers, and once in loadAlertValues,
 * which finds the threshold matching an id and turns its value into display text with a prefix and
 * a suffix. Choosing a threshold in selectParameter repeats that lookup and also fills the value
 * and limit fields. Each lookup writes the threshold's type and value into coinSymbol and
 * alertValue. setViewValue, setViewLimit and saveAlert read those fields, so a save made before
 * any lookup finishes scales by the coin's own symbol. Every subscription goes into one
 * CompositeDisposable that onDestroy disposes.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.global.alert.edit;

import com.pribevik.cryptonews.analytics.Analytics;
import app.crypto.news.data.model.global.AlertThreshold;
import app.crypto.news.data.model.global.GlobalAlert;
import app.crypto.news.domain.interactor.GlobalAlertsInteractor;
import app.client.core.domain.repository.Preferences;
import app.crypto.news.presentation.market.global.alert.edit.EditAlertErrorConsumer;
import app.crypto.news.presentation.market.global.alert.edit.EditAlertMapper;
import app.crypto.news.presentation.market.global.alert.edit.EditAlertSuccessConsumer;
import app.crypto.news.presentation.market.global.alert.edit.EditGlobalAlertView;
import app.core.main.presentation.market.global.alerts.GlobalAlertsMediator;
import app.main.core.util.NumberFormatter;
import app.client.core.errors.ErrorType;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;

import moxy.InjectViewState;
import moxy.MvpPresenter;

@InjectViewState
public final class EditGlobalAlertPresenter extends MvpPresenter<EditGlobalAlertView> {
    public final GlobalAlertsInteractor globalAlertsInteractor;
    public final GlobalAlertsMediator globalAlertsMediator;
    public final Analytics analytics;
    /**
     * The stored alert. Its id, enabled flag, percent fields and position pass into saveAlert
     * unchanged, and selectParameter treats id 0 as a new alert.
     */
    public final GlobalAlert alert;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public final String currencyCode;
    /**
     * Starts as the coin's symbol. Each threshold lookup overwrites it with the threshold's type,
     * and later code compares that type with "price" and "percent".
     */
    public String coinSymbol;
    /**
     * Unscaled value from the last lookup. Views receive a price divided by 1e9.
     */
    public double alertValue;
    /**
     * Chooses the branch in setViewValue: 1 shows the looked-up value and 2 shows a fixed default.
     */
    public int alertType;
    public int alertSubType;
    public boolean isPriceAlertSet;

    public EditGlobalAlertPresenter(Preferences preferences,
                                    GlobalAlertsInteractor globalAlertsInteractor,
                                    GlobalAlertsMediator globalAlertsMediator,
                                    Analytics analytics,
                                    GlobalAlert alert) {
        this.globalAlertsInteractor = globalAlertsInteractor;
        this.globalAlertsMediator = globalAlertsMediator;
        this.analytics = analytics;
        this.alert = alert;
        currencyCode = preferences.getCurrencyCode();

        coinSymbol = alert.coin.symbol;
        // 2 when a percentage threshold is set, 1 otherwise
        alertType = alert.getPercentAbove() == 0 ? 1 : 2;
        // The same rule for the below-threshold: 1 when percentBelow is 0, else 2. It picks the
        // branch in setViewLimit.
        alertSubType = alert.getPercentBelow() == 0 ? 1 : 2;
    }

    @Override public void onFirstViewAttach() {
        super.onFirstViewAttach();
        // This request and the one in loadAlertValues run independently, so their results can
        // arrive in either order.
        disposables.add(globalAlertsInteractor.getGlobalParameters("USD")
                .map(new EditAlertMapper(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EditAlertSuccessConsumer(this), new EditAlertErrorConsumer(this))
        );
        // Passing false shows only the value text, prefix and suffix; the editable fields are left
        // untouched.
        loadAlertValues(alert.coin.id, false);
    }

    /**
     * alertId is compared with threshold ids. forView decides whether the value and limit fields
     * are filled once the text is shown.
     */
    public final void loadAlertValues(int alertId, boolean forView) {
        // Both the success consumer and the error consumer switch loading off again.
        getViewState().setLoading(true);
        disposables.add(globalAlertsInteractor.getGlobalParameters("USD")
                .map(new Function<List<AlertThreshold>, Triple<String, String, String>>() {
                    @Override public Triple<String, String, String> apply(List<AlertThreshold> globalParameters) throws Exception {
                        String valueText = "";
                        String currencySign = "";
                        String postfix = "";

                        AlertThreshold globalParameter = null;
                        // The first threshold with a matching id wins. With no match all three
                        // strings stay empty and the view receives empty text.
                        for (AlertThreshold param : globalParameters) {
                            if (param.getId() == alertId) {
                                globalParameter = param;
                                break;
                            }
                        }
                        if (globalParameter != null) {
                            // These writes happen inside map on the io scheduler, before the
                            // main-thread consumer reads them.
                            coinSymbol = globalParameter.getType();
                            alertValue = globalParameter.getValue();

                            // Example: a value of 2,500,000,000 is divided to 2.5, formatted by
                            // NumberFormatter, and wrapped as "$…B", with "$" as prefix and "B" as
                            // suffix.
                            if (Intrinsics.areEqual(coinSymbol, "price")) {
                                // price values are shown in billions
                                valueText = new StringBuilder()
                                        .append("$")
                                        .append(NumberFormatter.format(alertValue / 1000000000, 2, false,4))
                                        .append("B")
                                        .toString();
                                currencySign = "$";
                                postfix = "B";
                            } else if (Intrinsics.areEqual(globalParameter.getType(), "percent")) {
                                // The raw double is concatenated, so 3 becomes "3.0%", with only
                                // "%" as suffix.
                                valueText = globalParameter.getValue() + "%";
                                postfix = "%";
                            } else {
                                // Any other type gets no prefix and no suffix; both stay empty.
                                valueText = NumberFormatter.format(globalParameter.getValue(), 8, false, 4);
                            }
                        }

                        return new Triple<>(valueText, currencySign, postfix);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Triple<String, String, String>>() {
                    @Override public void accept(Triple<String, String, String> texts) {
                        String valueText = texts.getFirst();
                        String prefix = texts.getSecond();
                        String postfix = texts.getThird();

                        // The Triple's second element (currencySign) is shown as the prefix and
                        // its third as the suffix.
                        getViewState().setLoading(false);
                        getViewState().showValueText(valueText);
                        getViewState().showPrefix(prefix);
                        getViewState().showSuffix(postfix);
                        // The stored alertType and alertSubType pick the branches below, using the
                        // coinSymbol and alertValue just written by the mapping.
                        if (forView) {
                            setViewValue(alertType, coinSymbol, alertValue);
                            setViewLimit(alertSubType, coinSymbol, alertValue);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable) {
                        getViewState().setLoading(false);
                        getViewState().showError(ErrorType.of(throwable));
                    }
                })
        );
    }

    /**
     * Type 1 shows the looked-up value as the limit, divided by 1e9 for a price. Type 2 shows a
     * fixed 0.1 for a price or 1.0 for a percent. Any other type or symbol makes no call.
     */
    public final void setViewLimit(int alertType, String coinSymbol, double alertValue) {
        if (alertType == 1) {
            if (Intrinsics.areEqual(coinSymbol, "price")) {
                getViewState().showLimit(alertValue / 1000000000);
            } else if (Intrinsics.areEqual(coinSymbol, "percent")) {
                getViewState().showLimit(alertValue);
            }
        } else if (alertType == 2) {
            if (Intrinsics.areEqual(coinSymbol, "price")) {
                getViewState().showLimit(0.1);
            } else if (Intrinsics.areEqual(coinSymbol, "percent")) {
                getViewState().showLimit(1.0);
            }
        }
    }

    /**
     * Follows the same branches as setViewLimit but calls showValue. For example, type 1 with
     * price 2e9 shows 2.0.
     */
    public final void setViewValue(int alertType, String coinSymbol, double alertValue) {
        if (alertType == 1) {
            if (Intrinsics.areEqual(coinSymbol, "price")) {
                getViewState().showValue(alertValue / 1000000000);
            } else if (Intrinsics.areEqual(coinSymbol, "percent")) {
                getViewState().showValue(alertValue);
            }
        } else if (alertType == 2) {
            if (Intrinsics.areEqual(coinSymbol, "price")) {
                getViewState().showValue(0.1);
            } else if (Intrinsics.areEqual(coinSymbol, "percent")) {
                getViewState().showValue(1.0);
            }
        }
    }

    /** The market figures to choose from, once read. */
    public volatile List<AlertThreshold> parameters = new java.util.ArrayList<>();
    /** The figure chosen; null until the choice first shows. */
    public AlertThreshold parameter;

    /**
     * A figure chosen: its value shows and fills both fields. The first choice of a stored alert
     * is its own figure, and its stored values stay.
     */
    public final void selectParameter(int position) {
        // position must be a valid index into parameters; otherwise get throws.
        AlertThreshold chosen = parameters.get(position);
        if (parameter != null && parameter.getId() == chosen.getId()) {
            return;
        }
        // Trace for stored alert id 7: the first selection has first true and id not 0, so nothing
        // loads. A later, different selection loads and fills the fields. For a new alert (id 0),
        // every change loads.
        boolean first = parameter == null;
        parameter = chosen;
        if (!first || alert.getId() == 0) {
            loadAlertValues(chosen.getId(), true);
        }
    }

    /** Creates or updates the alert on the server with the fields' values (in billions for a price), then closes. */
    public final void saveAlert(String above, String below) {
        // Example: typing "2.5" for a price saves 2,500,000,000; for a percent "2.5" saves 2.5.
        double scale = Intrinsics.areEqual(coinSymbol, "price") ? 1000000000 : 1;
        // The chosen threshold replaces the coin only after selectParameter has run. The percent
        // fields, id, enabled flag and position come from the stored alert.
        GlobalAlert saved = new GlobalAlert(alert.getId(), alert.getEnabled(), parameter == null ? alert.coin : parameter,
                number(above) * scale, number(below) * scale, alert.getPercentAbove(), alert.getPercentBelow(), alert.position, currencyCode);
        getViewState().setLoading(true);
        disposables.add(globalAlertsInteractor.saveAlert(saved)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    getViewState().setLoading(false);
                    getViewState().close();
                }, throwable -> {
                    getViewState().setLoading(false);
                    getViewState().showError(ErrorType.of(throwable));
                }));
    }

    private static double number(String text) {
        try {
            // An empty string or unparseable text becomes 0. A null would throw from isEmpty.
            return text.isEmpty() ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // After dispose, any later add to this CompositeDisposable disposes the added subscription
        // immediately.
        disposables.dispose();
    }
}
