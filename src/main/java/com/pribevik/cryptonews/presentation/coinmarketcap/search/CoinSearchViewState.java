/*
 * Each CoinSearchView call becomes a named command with a Moxy strategy and is passed to apply,
 * which runs it on attached views. With AddToEndSingleStrategy, a new command removes the queued
 * one with the same name, so commands that share a name replace each other.
 * OneExecutionStateStrategy commands run once on a view and are then dropped.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.search;

import java.util.List;

import app.client.core.errors.ErrorType;
import app.client.core.ui.CommandViewState;
import app.core.main.presentation.list.ListItem;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Keeps coin search's commands for views that attach later: results, progress, no-result state
 * and the clear button stay; openings, toasts and row changes run once.
 */
public class CoinSearchViewState extends CommandViewState<CoinSearchView> implements CoinSearchView {

    @Override
    public void openCoin(int id, String coinSlug, String coinName, String coinSymbol, boolean showAlerts) {
        apply(new Command<>("openCoin", OneExecutionStateStrategy.class, view -> view.openCoin(id, coinSlug, coinName, coinSymbol, showAlerts)));
    }

    @Override
    public void openCoinAlert(int coinId) {
        apply(new Command<>("openCoinAlert", OneExecutionStateStrategy.class, view -> view.openCoinAlert(coinId)));
    }

    @Override
    public void openAddCoin(int coinId) {
        apply(new Command<>("openAddCoin", OneExecutionStateStrategy.class, view -> view.openAddCoin(coinId)));
    }

    @Override
    public void openPortfolioCoin(String portfolioCoinId, int coinId) {
        apply(new Command<>("openPortfolioCoin", OneExecutionStateStrategy.class, view -> view.openPortfolioCoin(portfolioCoinId, coinId)));
    }

    @Override
    public void openSubscription() {
        apply(new Command<>("openSubscription", OneExecutionStateStrategy.class, CoinSearchView::openSubscription));
    }

    @Override
    public void clearItems() {
        // This uses the name "showItems", so a clear replaces any queued result list and a later
        // showItems replaces the clear. A view that attaches later sees only the latest of the
        // two.
        apply(new Command<>("showItems", AddToEndSingleStrategy.class, CoinSearchView::clearItems));
    }

    @Override
    public void showItems(List<? extends ListItem> items) {
        apply(new Command<>("showItems", AddToEndSingleStrategy.class, view -> view.showItems(items)));
    }

    @Override
    public void updateItem(int position, boolean isPinned) {
        // Row changes by position are one-shot, so a view that attaches later does not get them.
        // Its rows come from whichever showItems or clearItems was kept.
        apply(new Command<>("updateItem", OneExecutionStateStrategy.class, view -> view.updateItem(position, isPinned)));
    }

    @Override
    public void updateItemState(int position, boolean isPinned) {
        apply(new Command<>("updateItemState", OneExecutionStateStrategy.class, view -> view.updateItemState(position, isPinned)));
    }

    @Override
    public void scrollToTop() {
        apply(new Command<>("scrollToTop", OneExecutionStateStrategy.class, CoinSearchView::scrollToTop));
    }

    @Override
    public void hideNoResult() {
        // hideNoResult, showNoResult and showNoResultError share "noResult", so only the last of
        // the three is kept. For example, showNoResultError followed by hideNoResult leaves just
        // the hide.
        apply(new Command<>("noResult", AddToEndSingleStrategy.class, CoinSearchView::hideNoResult));
    }

    @Override
    public void showNoResult(boolean visible) {
        apply(new Command<>("noResult", AddToEndSingleStrategy.class, view -> view.showNoResult(visible)));
    }

    @Override
    public void showNoResultError(ErrorType errorType) {
        apply(new Command<>("noResult", AddToEndSingleStrategy.class, view -> view.showNoResultError(errorType)));
    }

    @Override
    public void showProgress(boolean progress) {
        // showProgress(true) followed by showProgress(false) keeps only the false one.
        apply(new Command<>("showProgress", AddToEndSingleStrategy.class, view -> view.showProgress(progress)));
    }

    @Override
    public void showError(ErrorType errorType) {
        // Errors run once, so the message is not shown again when a view reattaches.
        apply(new Command<>("showError", OneExecutionStateStrategy.class, view -> view.showError(errorType)));
    }

    @Override
    public void clearQuery() {
        apply(new Command<>("clearQuery", OneExecutionStateStrategy.class, CoinSearchView::clearQuery));
    }

    @Override
    public void showClearButton(boolean visible) {
        apply(new Command<>("showClearButton", AddToEndSingleStrategy.class, view -> view.showClearButton(visible)));
    }
}
