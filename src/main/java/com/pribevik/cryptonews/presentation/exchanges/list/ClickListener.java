package com.pribevik.cryptonews.presentation.exchanges.list;

import android.view.View;

import app.client.core.model.ExchangePeriod;
import app.client.core.ui.exchanges.list.CurrencySelectLoader;
import app.client.core.ui.exchanges.list.ExchangesView;
import app.client.core.ui.exchanges.list.PeriodSelectionCallback;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * One listener class serves three views, and type picks the action. Type and fragment are fixed at
 * construction.
 */
public final class ClickListener implements View.OnClickListener {

  // 0: retry loading, 1: period selector, 2: currency selector
  public final int type;
  public final Object fragment;

  public ClickListener(int type, Object fragment) {
    this.type = type;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View it) {
    switch(type) {

      case 0:

        ((ExchangesFragment) this.fragment).getPresenter().loadExchanges();

        break;

      case 1:

        ExchangesFragment fragment1 =
          (ExchangesFragment) this.fragment;

        final ExchangesPresenter presenter1 =
          fragment1.getPresenter();

        if (presenter1 == null) {
          throw null;
        }

        // Every ExchangePeriod is offered, with the stored preference preselected. The user's
        // choice goes to PeriodSelectionCallback.
        final ExchangePeriod[] periods =
          ExchangePeriod.values();

        ((ExchangesView) presenter1.getViewState()).showPeriodSelector(
          periods,
          presenter1.preferences.getPeriod(),
          new PeriodSelectionCallback(
            presenter1))
        ;

        break;

      case 2:

        ExchangesFragment fragment =
          (ExchangesFragment) this.fragment;

        final ExchangesPresenter presenter =
          fragment.getPresenter();

        // Starts CurrencySelectLoader in the presenter's scope instead of opening a dialog here.
        // The click returns without waiting for it.
        BuildersKt.launch(
          presenter.scope,
          EmptyCoroutineContext.INSTANCE,
          CoroutineStart.DEFAULT,
          new CurrencySelectLoader(
            presenter,
            null
          )
        );

        return;

      default:
        // Any type other than 0, 1 or 2 fails on click rather than being ignored.
        throw null;
    }
  }
}
