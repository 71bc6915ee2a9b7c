/*
 * Turns a click into one of three presenter actions, chosen by a type code fixed at construction.
 * The presenter is read from the fragment at click time, so it must be bound before any click
 * arrives.
 */
package com.pribevik.cryptonews.presentation.exchanges.list;

import android.view.View;

import app.client.core.model.ExchangePeriod;
import app.client.core.ui.exchanges.list.CurrencySelectLoader;
import app.client.core.ui.exchanges.list.PeriodSelectionCallback;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ClickListener implements View.OnClickListener {

  // 0: retry loading, 1: period selector, 2: currency selector
  public final int type;
  public final ExchangesFragment fragment;

  public ClickListener(int type, ExchangesFragment fragment) {
    this.type = type;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View it) {
    switch(type) {

      case 0:

        fragment.getPresenter().loadExchanges();

        break;

      case 1: {

        final ExchangesPresenter presenter =
          fragment.getPresenter();

        if (presenter == null) {
          throw null;
        }

        final ExchangePeriod[] periods =
          ExchangePeriod.values();

        // Offers every ExchangePeriod constant and passes the period stored in preferences as the
        // current one. The choice goes to a PeriodSelectionCallback built on the same presenter.
        presenter.getViewState().showPeriodSelector(
          periods,
          presenter.preferences.getPeriod(),
          new PeriodSelectionCallback(
            presenter))
        ;

        break;
      }

      case 2: {

        final ExchangesPresenter presenter =
          fragment.getPresenter();

        // Starts CurrencySelectLoader as a coroutine in the presenter's scope. The click returns
        // at once and the loading runs asynchronously.
        BuildersKt.launch(
          presenter.scope,
          EmptyCoroutineContext.INSTANCE,
          CoroutineStart.DEFAULT,
          new CurrencySelectLoader(
            presenter
          )
        );

        return;
      }

      // Any type code other than 0, 1 or 2 throws a NullPointerException.
      default:
        throw null;
    }
  }
}
