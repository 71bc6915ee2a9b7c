/*
 * Declares the commands CoinSearchPresenter sends to the coin search screen. They cover navigation
 * to a coin, its alerts, adding it, a portfolio coin or the subscription. They also replace, clear
 * and update result rows by position, and set progress, no-result, error, query and clear-button
 * state. CoinSearchViewState implements the interface so that it can queue these commands for the
 * screen.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.search;

import java.util.List;

import app.client.core.errors.ErrorType;
import app.core.main.presentation.list.ListItem;

import moxy.MvpView;

/** The coin search screen (CoinSearchActivity), driven by CoinSearchPresenter. */
public interface CoinSearchView extends MvpView {
    void openCoin(int id, String coinSlug, String coinName, String coinSymbol, boolean showAlerts);

    void openCoinAlert(int coinId);

    void openAddCoin(int coinId);

    void openPortfolioCoin(String portfolioCoinId, int coinId);

    void openSubscription();

    void clearItems();

    void showItems(List<? extends ListItem> items);

    void updateItem(int position, boolean isPinned);

    void updateItemState(int position, boolean isPinned);

    void scrollToTop();

    void hideNoResult();

    void showNoResult(boolean visible);

    void showNoResultError(ErrorType errorType);

    void showProgress(boolean progress);

    void showError(ErrorType errorType);

    void clearQuery();

    void showClearButton(boolean visible);
}
