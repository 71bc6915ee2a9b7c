/*
 * Forwards EndlessScrollListener's load-more trigger, which uses the given layout manager, to the
 * fragment's presenter as a LoadMore intent. The presenter is read on each trigger, so it must be
 * bound by then.
 */
package com.pribevik.cryptonews.presentation.exchanges.list;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.news.core.common.scroll.EndlessScrollListener;
import app.client.core.ui.exchanges.list.ExchangesIntent;

public final class ScrollListener extends EndlessScrollListener {

  public final ExchangesFragment fragment;

  public ScrollListener(LinearLayoutManager layoutManager,
    final ExchangesFragment fragment)
  {
    super(layoutManager);
    this.fragment = fragment;
  }

  @Override
  public void onLoadMore() {
    final ExchangesPresenter presenter =
      fragment.getPresenter();

    if (presenter == null) {
      throw null;
    }

    presenter.handleIntent(ExchangesIntent.LoadMore.INSTANCE);
  }
}
