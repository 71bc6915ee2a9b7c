/*
 * Shows the list of exchanges and serves as the view that the presenter drives. onAttach injects
 * dependencies, and onViewCreated wires the toolbar, adapter, list, pull-to-refresh and selectors.
 * User input flows from those listeners to the presenter as intents or direct calls. The presenter
 * calls back through the view methods, which update widgets found through a per-hierarchy id
 * cache; list changes are posted to the RecyclerView rather than applied inline. getPresenter and
 * getAdapter throw if used before binding or before onViewCreated.
 */
package com.pribevik.cryptonews.presentation.exchanges.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cryptonews.R;
import com.pribevik.cryptonews.presentation.exchanges.ExchangeActivity;

import app.shared.core.ViewIds;
import com.pribevik.cryptonews.base.ErrorDisplay;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import app.main.core.ui.base.BaseFragment;
import app.common.android.support.helpers.ActivityInjector;
import app.common.android.support.helpers.UiHelpers;
import app.client.core.errors.ErrorType;
import app.client.core.model.ExchangePeriod;
import app.main.core.domain.model.exchange.Exchange;
import app.client.core.ui.exchanges.list.ExchangesIntent;
import app.client.core.ui.exchanges.list.ExchangesView;
import app.client.core.ui.exchanges.list.SearchMenuAction;
import app.shared.core.presentation.exchanges.list.adapter.ExchangesAdapter;
import app.shared.core.presentation.items.ListItem;
import app.main.core.util.FragmentExtensions;

import androidx.recyclerview.widget.DividerItemDecoration;

import javax.inject.Provider;

import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import moxy.presenter.InjectPresenter;

public final class ExchangesFragment extends BaseFragment implements
  ExchangesView, ErrorDisplay {

  @InjectPresenter
  public ExchangesPresenter presenter;

  /**
   * Maps view ids to views of the current hierarchy. It is created on the first lookup and cleared
   * in onDestroyView.
   */
  public HashMap<Integer, View> viewCache;

  public Provider<ExchangesPresenter>
    presenterProvider;

  /**
   * Set in onViewCreated and read through getAdapter, which throws while it is still null.
   */
  public ExchangesAdapter exchangesAdapter;

  // Period labels, indexed by ExchangePeriod ordinal
  public final Lazy<String[]> periodNames =
    LazyKt.lazy(
      LazyThreadSafetyMode.NONE,
      new Function0<String[]>() {
        // Computed once on first access with no locking, so it should first be read on the main
        // thread while the fragment is attached, because getString needs a context. The order must
        // follow ordinal order: with three labels, an ordinal of 3 or more would index out of
        // bounds.
        @Override
        public String[] invoke() {
          return new String[] {
            getString(R.string.period_24h),
            getString(R.string.period_7d),
            getString(R.string.period_30d)
          };
        }
      });

  @Override
  public void onAttach(Context context) {
    // A null context throws naming the parameter before anything is injected.
    if (context == null) {
      Intrinsics.checkNotNullParameter(null, "context");
      throw null;
    }

    // Injection runs before super.onAttach, so injected fields are already set when the base
    // class's attach logic runs.
    ActivityInjector.inject(this);

    super.onAttach(context);
  }

  @Override
  public View onCreateView(
    LayoutInflater inflater,
    ViewGroup container,
    Bundle savedInstanceState
  ) {
    if (inflater == null) {
      Intrinsics.checkNotNullParameter(null, "inflater");
      throw null;
    }

    // Passing false leaves attaching the inflated layout to the container to the fragment manager.
    return inflater.inflate(
      R.layout.fragment_exchanges,
      container,
      false
    );
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Clearing drops views of the destroyed hierarchy; otherwise findViewCached would return stale
    // views once the view is recreated.
    if (viewCache != null)
      viewCache.clear();
  }

  @Override
  public void onViewCreated(
    View view,
    Bundle savedInstanceState
  ) {
    if (view == null) {
      Intrinsics.checkNotNullParameter(null, "view");
      throw null;
    }

    super.onViewCreated(view, savedInstanceState);

    final Toolbar toolbar =
      (Toolbar)findViewCached(ViewIds.toolbar);

    toolbar.setTitle(
      getString(R.string.exchanges)
    );

    toolbar.inflateMenu(R.menu.exchanges_menu);

    // Only the search item is handled. Any other item returns false, so it falls through to
    // default menu handling.
    toolbar.setOnMenuItemClickListener(
      new Toolbar.OnMenuItemClickListener() {
        @Override
        public final boolean onMenuItemClick(
          MenuItem item
        ) {
          boolean processed = false;

          if (item != null)
            if (item.getItemId() ==
              R.id.action_search) {

              FragmentExtensions.runWithContext(
                ExchangesFragment.this,
                new SearchMenuAction(
                  ExchangesFragment.this
                )
              );

              processed = true;
            }

          return processed;
        }
      }
    );

    final LayoutInflater inflater =
      LayoutInflater.from(getContext());
    Intrinsics.checkNotNullExpressionValue(inflater, "LayoutInflater.from(context)");

    // Images loaded by the adapter show the square no-image drawable as their placeholder.
    final RequestManager glideRequest =
      Glide.with(this)
        .applyDefaultRequestOptions(RequestOptions.placeholderOf(R.drawable.ic_no_image_square));
    Intrinsics.checkNotNullExpressionValue(glideRequest, "GlideApp.with(this)\n    \u2026ns.squarePlaceholderOf())");

    final Function2<View, Integer, Unit> itemClickListener =
      new Function2<View, Integer, Unit>() {
        @Override
        public Unit invoke(View v, Integer position) {

          if (v == null) {
            Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
            throw null;
          }

          // getItemOrNull yields null for positions that do not hold an exchange item, and such
          // clicks are ignored. Otherwise the exchange id goes to the presenter as an
          // ExchangeClicked intent.
          final ListItem.ExchangeItem item =
            getAdapter(ExchangesFragment.this).getItemOrNull(position);

          if (item != null)
            getPresenter().handleIntent(
              new ExchangesIntent.ExchangeClicked(
                item.exchangeId
              )
            );

          return Unit.INSTANCE;
        }
      };

    final Function2<View, Integer, Unit> errorRetryCallback =
      new Function2<View, Integer, Unit>() {
        @Override
        public Unit invoke(View v, Integer integer) {

          if (v == null) {
            Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
            throw null;
          }

          // The retry row inside the list reloads the same way as the error-screen button,
          // ClickListener type 0.
          getPresenter().loadExchanges();

          return Unit.INSTANCE;
        }
      };

    exchangesAdapter = new ExchangesAdapter(
      inflater,
      glideRequest,
      itemClickListener,
      errorRetryCallback
    );

    final LinearLayoutManager layoutManager =
      new LinearLayoutManager(getContext());

    final DividerItemDecoration dividerDecoration =
      new DividerItemDecoration(
        getContext(),
        DividerItemDecoration.VERTICAL
      );

    final RecyclerView recyclerView =
      (RecyclerView)findViewCached(ViewIds.recyclerView);

    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addItemDecoration(dividerDecoration);
    // A fixed size tells RecyclerView that changes to adapter content do not resize the list
    // itself.
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(exchangesAdapter);
    // The scroll listener sends a LoadMore intent to the presenter when the end-of-list trigger
    // fires.
    recyclerView.addOnScrollListener(
      new ScrollListener(
        layoutManager,
        this
      )
    );

    ((SwipeRefreshLayout)findViewCached(ViewIds.swipeRefreshLayout))
      .setOnRefreshListener(
        new SwipeRefreshLayout.OnRefreshListener() {
          @Override
          public final void onRefresh() {
            final ExchangesPresenter presenter = getPresenter();

            // The repository is reset before loading, so a pull-to-refresh starts from a cleared
            // repository rather than continuing from its current state.
            presenter.exchangesRepository.reset();
            presenter.loadExchanges();
          }
        }
      );

    ((Button)findViewCached(ViewIds.errorRefreshButton))
      .setOnClickListener(
        new ClickListener(0, this)
      );

    ((TextView)findViewCached(ViewIds.periodModeSelector))
      .setOnClickListener(
        new ClickListener(1, this)
      );
    ((TextView)findViewCached(ViewIds.currencySelector))
      .setOnClickListener(
        new ClickListener(2, this)
      );
  }

  /**
   * Posting defers the adapter change to the RecyclerView's message queue, so it does not run
   * inside a scroll or layout callback. visible is final so the Runnable can capture it.
   */
  @Override
  public void setLoadingMore(final boolean visible) {
    ((RecyclerView)findViewCached(ViewIds.recyclerView))
      .post(
        new Runnable() {
          @Override
          public final void run() {
            getAdapter(ExchangesFragment.this)
              .setLoadingMore(visible);
          }
        }
      );
  }

  /**
   * Unlike getPresenter, this does nothing when the presenter is not yet bound.
   */
  @Override
  public void refresh() {
    final ExchangesPresenter presenter = this.presenter;
    if (presenter != null)
      presenter.handleIntent(ExchangesIntent.Refresh.INSTANCE);
  }

  /**
   * Reports the screen name only when a presenter is bound; it is called from onPageShown.
   */
  @Override
  public void trackScreen() {
    if (presenter != null)
      presenter.analytics.trackScreen("MarketList");
  }

  /**
   * Posted like setLoadingMore, so the adapter change runs after the current pass.
   */
  @Override
  public void setEmptyState(final boolean visible) {

    ((RecyclerView)findViewCached(ViewIds.recyclerView))
      .post(
        new Runnable() {
          @Override
          public final void run() {
            getAdapter(ExchangesFragment.this)
              .setEmptyState(visible);
          }
        }
      );
  }

  /**
   * The opener is handed to runWithContext. It builds the ExchangeActivity intent from the
   * non-null Context it is invoked with, then starts that activity from this fragment.
   */
  @Override
  public void openExchange(final Exchange exchange) {
    if (exchange == null) {
      Intrinsics.checkNotNullParameter(null, "exchange");
      throw null;
    }

    final class ExchangeOpener extends Lambda
    implements Function1 {
      ExchangeOpener() {
        super(1);
      }

      @Override
      public Object invoke(Object context) {

        if (context == null) {
          Intrinsics.checkNotNullParameter(null, "context");
          throw null;
        }

        Intent intent =
          ExchangeActivity.createIntent(
            (Context)context,
            exchange
          );

        startActivity(intent);

        return Unit.INSTANCE;
      }
    }

    FragmentExtensions.runWithContext(
      this,
      new ExchangeOpener()
    );
  }

  @Override
  public void setProgressVisible(boolean visible) {
    ProgressBar progressBar =
      (ProgressBar)findViewCached(ViewIds.progressBar);

    Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");

    // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
    progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  public void setRefreshing(boolean visible) {
    SwipeRefreshLayout swipeRefreshLayout =
      (SwipeRefreshLayout)findViewCached(ViewIds.swipeRefreshLayout);
    Intrinsics.checkNotNullExpressionValue(
      swipeRefreshLayout, "swipeRefreshLayout"
    );

    swipeRefreshLayout.setRefreshing(visible);
  }

  @Override
  public void showError(ErrorType errorType) {
    if (errorType == null) {
      Intrinsics.checkNotNullParameter(null, "errorType");
      throw null;
    }

    // SERVER shows the server error and NETWORK the network error.
    if (errorType == ErrorType.SERVER)
      ((TextView)findViewCached(ViewIds.errorMessageTextView))
        .setText(R.string.error_server);

    else if (errorType == ErrorType.NETWORK)
      ((TextView)findViewCached(ViewIds.errorMessageTextView))
        .setText(R.string.error_network);

    // Other error types keep the message text as it was, but the error layout is still shown and
    // the selectors hidden. The period and currency controls stay unavailable until hideError.
    LinearLayout errorLayout =
      (LinearLayout)findViewCached(ViewIds.errorLayout);
    Intrinsics.checkNotNullExpressionValue(errorLayout, "errorLayout");

    errorLayout.setVisibility(View.VISIBLE);

    LinearLayout selectorsHolder =
      (LinearLayout)findViewCached(ViewIds.selectorsHolder);
    Intrinsics.checkNotNullExpressionValue(selectorsHolder, "selectorsHolder");

    selectorsHolder.setVisibility(View.GONE);
  }

  /**
   * Reverses showError's visibility changes and leaves the message text unchanged.
   */
  @Override
  public void hideError() {
    LinearLayout errorLayout =
      (LinearLayout)findViewCached(ViewIds.errorLayout);

    Intrinsics.checkNotNullExpressionValue(errorLayout, "errorLayout");

    errorLayout.setVisibility(View.GONE);

    LinearLayout selectorsHolder =
      (LinearLayout)findViewCached(ViewIds.selectorsHolder);
    Intrinsics.checkNotNullExpressionValue(selectorsHolder, "selectorsHolder");

    selectorsHolder.setVisibility(View.VISIBLE);
  }

  /**
   * The list reaches the adapter only when the posted Runnable runs, not during this call.
   */
  @Override
  public void showExchanges(
    final List<? extends ListItem> items
  ) {
    if (items == null) {
      Intrinsics.checkNotNullParameter(null, "items");
      throw null;
    }

    ((RecyclerView)findViewCached(ViewIds.recyclerView))
      .post(
        new Runnable() {
          @Override
          public final void run() {
            getAdapter(ExchangesFragment.this)
              .setItems(items);
          }
        }
      );
  }

  /**
   * Currencies are labelled by themselves through IdentityMapper. current and onSelect pass
   * straight through to showSelectDialog, so onSelect receives the chosen string.
   */
  @Override
  public void showCurrencySelector(
    List<String> data,
    String current,
    Function1<? super String, Unit> onSelect) {
    if (data == null) {
      Intrinsics.checkNotNullParameter(null, "data");
      throw null;
    }

    if (current == null) {
      Intrinsics.checkNotNullParameter(null, "current");
      throw null;
    }

    if (onSelect == null) {
      Intrinsics.checkNotNullParameter(null, "onSelect");
      throw null;
    }

    final String title =
      getString(R.string.dialog_currency_select_title);
    Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.dialog_currency_select_title)");

    UiHelpers.showSelectDialog(
      this,
      title,
      IdentityMapper.INSTANCE,
      data,
      current,
      onSelect
    );
  }

  @Override
  public void showCurrency(
    String currency
  ) {
    if (currency == null) {
      Intrinsics.checkNotNullParameter(null, "currency");
      throw null;
    }

    TextView currencySelector =
      (TextView)findViewCached(
        ViewIds.currencySelector
      );
    Intrinsics.checkNotNullExpressionValue(currencySelector, "currencySelector");

    currencySelector.setText(currency);
  }

  /**
   * The label comes from periodNames by ordinal, so the first call also builds the label array.
   */
  @Override
  public void showPeriod(
    ExchangePeriod period
  ) {
    if (period == null) {
      Intrinsics.checkNotNullParameter(null, "period");
      throw null;
    }

    TextView periodModeSelector =
      (TextView)findViewCached(
        ViewIds.periodModeSelector
      );
    Intrinsics.checkNotNullExpressionValue(periodModeSelector, "periodModeSelector");

    periodModeSelector.setText(
      periodNames.getValue()[period.ordinal()]
    );
  }


  @Override
  public void showPeriodSelector(
    ExchangePeriod[] data,
    ExchangePeriod current,
    Function1<? super
      ExchangePeriod, Unit> onSelect) {
    if (data == null) {
      Intrinsics.checkNotNullParameter(null, "data");
      throw null;
    }

    if (current == null) {
      Intrinsics.checkNotNullParameter(null, "current");
      throw null;
    }

    if (onSelect == null) {
      Intrinsics.checkNotNullParameter(null, "onSelect");
      throw null;
    }

    // Labels each period by its ordinal in periodNames, the same lookup showPeriod uses, so dialog
    // and selector text agree.
    final class PeriodNameMapper extends Lambda<String>
    implements Function1<ExchangePeriod, String> {

      PeriodNameMapper() {
        super(1);
      }

      @Override
      public String invoke(ExchangePeriod period) {
        if (period == null) {
          Intrinsics.checkNotNullParameter(null, "it");
          throw null;
        } else {
          String name = periodNames.getValue()[period.ordinal()];
          Intrinsics.checkNotNullExpressionValue(name, "periods[it.ordinal]");
          return name;
        }
      }
    }

    String title = getString(R.string.dialog_period_selector_title);
    Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.dialog_period_selector_title)");
    // The array is wrapped as a list because showSelectDialog takes a list.
    UiHelpers.showSelectDialog(this, title, new PeriodNameMapper(), ArraysKt.asList(data), current, onSelect);
  }

  @Override
  public void onPageShown() {
    trackScreen();
  }

  /**
   * Nothing happens on hide; screen tracking is done only when the page is shown.
   */
  @Override
  public void onPageHidden() {
  }

  /**
   * Returns null before the view exists. A miss stores null, which get cannot tell from absence,
   * so the next call searches again. Example: the first call for the toolbar id runs findViewById
   * and caches the result, and later calls return the map entry until onDestroyView clears it.
   */
  public View findViewCached(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap<>();
    }

    View view = this.viewCache.get(id);
    if (view == null) {
      View root = this.getView();
      if (root == null) {
        return null;
      }

      View found = root.findViewById(id);
      this.viewCache.put(id, found);
      return found;
    } else {
      return view;
    }
  }

  /**
   * Static so the anonymous listeners and Runnables can reach the adapter. Throws an
   * uninitialized-property exception if onViewCreated has not yet created it.
   */
  public static final ExchangesAdapter getAdapter(ExchangesFragment fragment) {
    final ExchangesAdapter exchangesAdapter = fragment.exchangesAdapter;
    if (exchangesAdapter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("exchangesAdapter");
      throw null;
    }
    return exchangesAdapter;
  }

  /**
   * Throws an uninitialized-property exception until the binder has set presenter, so listeners
   * work only after binding.
   */
  public final ExchangesPresenter getPresenter() {
    final ExchangesPresenter presenter = this.presenter;
    if (presenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("presenter");
      throw null;
    }
    return presenter;
  }
}
