package com.pribevik.cryptonews.presentation.exchanges.list;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.client.core.common.presenter.BasePresenter;
import app.client.core.common.scroll.EndlessScrollListener;
import app.client.core.ui.exchanges.list.ExchangesIntent;

import i0.q.e.q;

/**
 * Turns the end-of-list signal from EndlessScrollListener into a LoadMore intent for the
 * presenter.
 */
public final class ScrollListener extends EndlessScrollListener {

  public final ExchangesFragment fragment;

  /**
   * Only layoutManager and fragment are kept. The last two arguments are not stored.
   */
  public ScrollListener(LinearLayoutManager layoutManager,
    final ExchangesFragment fragment,
    LinearLayoutManager capturedManager,
    q capturedDecoration)
  {
    super(layoutManager);
    this.fragment = fragment;
  }

  @Override
  public void onLoadMore() {
    final BasePresenter presenter =
      fragment.getPresenter();

    if (presenter == null) {
      throw null;
    }

    presenter.handleIntent(ExchangesIntent.LoadMore.INSTANCE);
  }
}
