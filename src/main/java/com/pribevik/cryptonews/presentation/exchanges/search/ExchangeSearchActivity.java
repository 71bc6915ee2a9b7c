/*
 * Shows the exchange search screen and implements ExchangeSearchView, the interface the presenter
 * uses to drive it. onCreate injects dependencies and then wires the toolbar, the clear button,
 * the search field, the list adapter and the scroll listener. Each edit of the field sends the
 * trimmed text to presenter.onQueryChanged, and the presenter answers through the view methods
 * here. Changes to the list are posted to the RecyclerView, while progress, empty-state and
 * clear-button visibility change at once. View lookups go through findViewCached. onResume and
 * onPause mark the start and end of the analytics screen "Search".
 */
package com.pribevik.cryptonews.presentation.exchanges.search;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pribevik.cryptonews.presentation.exchanges.ExchangeActivity;

import app.shared.core.ViewIds;
import app.client.core.errors.ErrorType;
import app.main.core.domain.model.exchange.Exchange;
import app.shared.core.presentation.exchanges.list.adapter.ExchangesAdapter;
import app.shared.core.presentation.exchanges.search.ExchangeSearchAnalyticsCallback;
import app.shared.core.presentation.exchanges.search.ExchangeSearchView;
import app.shared.core.presentation.items.ListItem;
import app.shared.core.text.InputFilters;
import app.shared.core.base.BaseActivity;
import app.common.android.support.helpers.ActivityInjector;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import moxy.presenter.InjectPresenter;

public final class ExchangeSearchActivity extends BaseActivity implements ExchangeSearchView {

    /**
     * Injected by ActivityInjector.inject in onCreate; the generated presenter binder calls get()
     * on it, so each call there builds a new presenter.
     */
    public Provider<ExchangeSearchPresenter> presenterProvider;

    /**
     * Filled in by the Moxy binder, not by the injector. Read it through getPresenter, which
     * throws instead of returning null.
     */
    @InjectPresenter
    public ExchangeSearchPresenter presenter;

    /**
     * Assigned in onCreate. Posted runnables and click listeners reach it only through
     * getExchangesAdapter, so they must not run before onCreate.
     */
    public ExchangesAdapter exchangesAdapter;
    /**
     * Maps a view id to the view found for it. It is created on the first call to findViewCached.
     */
    public HashMap<Integer, View> viewCache;

    /**
     * Static accessor used by the inner runnables and listeners. It throws
     * UninitializedPropertyAccessException when the adapter is not yet assigned, so the final
     * throw is never reached.
     */
    public static final ExchangesAdapter getExchangesAdapter(ExchangeSearchActivity activity) {
        ExchangesAdapter adapter = activity.exchangesAdapter;
        if (adapter != null) {
            return adapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("exchangesAdapter");
        throw null;
    }

    /**
     * Used by ClickHandler, ScrollListener, the text watcher and the item listeners. Like
     * getExchangesAdapter, it throws when the binder has not yet set the presenter.
     */
    public final ExchangeSearchPresenter getPresenter() {
        ExchangeSearchPresenter presenter = this.presenter;
        if (presenter != null) {
            return presenter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null;
    }

    @Override
    public void showExchangeDetails(Exchange exchange) {
        // A null exchange throws at once; otherwise ExchangeActivity opens for the chosen
        // exchange.
        if (exchange == null) {
            Intrinsics.checkNotNullParameter(null, "exchange");
            throw null;
        }
        startActivity(ExchangeActivity.createIntent(this, exchange));
    }

    @Override
    public void showItems(final List<? extends ListItem> items) {
        // items is the presenter's accumulated list for the current query, holding every page
        // loaded so far, not only the newest page.
        if (items == null) {
            Intrinsics.checkNotNullParameter(null, "items");
            throw null;
        }
        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.recyclerView);
        // Posting defers setItems to a later turn of the UI thread's queue, so the adapter never
        // changes in the middle of the callback that is now running.
        recyclerView.post(new Runnable() {
            @Override
            public final void run() {
                ExchangeSearchActivity.getExchangesAdapter(ExchangeSearchActivity.this).setItems(items);
            }
        });
    }

    @Override
    public void showLoading(boolean show) {
        ProgressBar progressBar = (ProgressBar) findViewCached(ViewIds.progressBar);
        // GONE also removes the bar from the layout.
        Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
        // GONE hides it and frees its space in the layout.
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(ErrorType errorType) {
        if (errorType == null) {
            Intrinsics.checkNotNullParameter(null, "errorType");
            throw null;
        }
        ((ImageView) findViewCached(ViewIds.noResultImageView)).setImageResource(com.cryptonews.R.drawable.ic_no_network);
        ((TextView) findViewCached(ViewIds.noResultTextView)).setText(errorType == ErrorType.SERVER ? com.cryptonews.R.string.error_server : com.cryptonews.R.string.error_network);
        LinearLayout linearLayout = (LinearLayout) findViewCached(ViewIds.noResultLayout);
        Intrinsics.checkNotNullExpressionValue(linearLayout, "noResultLayout");
        linearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearItems() {
        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.recyclerView);
        recyclerView.post(new Runnable() {
            @Override
            public final void run() {
                ExchangesAdapter adapter = ExchangeSearchActivity.getExchangesAdapter(ExchangeSearchActivity.this);
                // The size is read before clearing so the removal notice covers exactly the old
                // rows; for example 20 rows give a removed range of 20 items from position 0.
                int size = adapter.items.size();
                adapter.items.clear();
                adapter.notifyItemRangeRemoved(0, size);
            }
        });
    }

    @Override
    public void showLoadMore(final boolean loadMore) {
        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.recyclerView);
        recyclerView.post(new Runnable() {
            @Override
            public final void run() {
                ExchangeSearchActivity.getExchangesAdapter(ExchangeSearchActivity.this).setEmptyState(loadMore);
            }
        });
    }

    @Override
    public void showFooter(final boolean show) {
        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.recyclerView);
        recyclerView.post(new Runnable() {
            @Override
            public final void run() {
                ExchangeSearchActivity.getExchangesAdapter(ExchangeSearchActivity.this).setLoadingMore(show);
            }
        });
    }

    @Override
    public void showNoResult(boolean show) {
        if (show) {
            ((ImageView) findViewCached(ViewIds.noResultImageView)).setImageResource(com.cryptonews.R.drawable.ic_no_result);
            ((TextView) findViewCached(ViewIds.noResultTextView)).setText(com.cryptonews.R.string.search_no_result);
        }
        LinearLayout linearLayout = (LinearLayout) findViewCached(ViewIds.noResultLayout);
        Intrinsics.checkNotNullExpressionValue(linearLayout, "noResultLayout");
        linearLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showClearButton(boolean show) {
        ImageView imageView = (ImageView) findViewCached(ViewIds.clearImageView);
        Intrinsics.checkNotNullExpressionValue(imageView, "clearImageView");
        imageView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void clearSearchText() {
        ((EditText) findViewCached(ViewIds.searchEditText)).setText("");
    }

    @Override
    public void hideNoResult() {
        LinearLayout linearLayout = (LinearLayout) findViewCached(ViewIds.noResultLayout);
        Intrinsics.checkNotNullExpressionValue(linearLayout, "noResultLayout");
        linearLayout.setVisibility(View.GONE);
    }

    /**
     * Looks a view up once and then serves it from the map. A missing id stores null, and because
     * null counts as a miss, each later call runs findViewById again.
     */
    public View findViewCached(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            this.viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Injection comes before everything else, so presenterProvider is set before any code that
        // needs the presenter runs.
        ActivityInjector.inject(this);
        super.onCreate(bundle);
        setContentView(com.cryptonews.R.layout.activity_exchange_search);
        Toolbar toolbar = (Toolbar) findViewCached(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        // Action 0 of ClickHandler goes back on the toolbar's navigation icon; the next line gives
        // the clear icon action 1, which cancels and resets the search.
        toolbar.setNavigationOnClickListener(new ClickHandler(0, this));
        ((ImageView) findViewCached(ViewIds.clearImageView)).setOnClickListener(new ClickHandler(1, this));
        ((EditText) findViewCached(ViewIds.searchEditText)).setHint(com.cryptonews.R.string.search_hint_exchanges);
        EditText editText = (EditText) findViewCached(ViewIds.searchEditText);
        // The shared filter is added after the field's existing filters instead of replacing them.
        InputFilter[] filters = editText.getFilters();
        editText.setFilters(ArraysKt.plus(filters, InputFilters.createFilter()));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    ExchangeSearchActivity.this.getPresenter().onQueryChanged(StringsKt.trim(s).toString());
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // The keyboard's search action hides the keyboard.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    // Returning false lets the field handle any other action in its usual way. The
                    // search action is reported as handled even when hiding the keyboard fails,
                    // because any exception is only printed.
                    return false;
                }
                Activity activity = ExchangeSearchActivity.this;
                try {
                    View currentFocus = activity.getCurrentFocus();
                    if (currentFocus != null) {
                        InputMethodManager inputMethodManager = ContextCompat.getSystemService(activity, InputMethodManager.class);
                        if (inputMethodManager != null) {
                            Intrinsics.checkNotNullExpressionValue(currentFocus, "it");
                            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        // The search field gets focus as soon as the screen opens.
        editText.requestFocus();
        LayoutInflater inflater = LayoutInflater.from(this);
        Intrinsics.checkNotNullExpressionValue(inflater, "LayoutInflater.from(this)");
        // The list's image loads get a default square placeholder through these request options.
        RequestManager glideRequest = Glide.with(this).applyDefaultRequestOptions(RequestOptions.placeholderOf(com.cryptonews.R.drawable.ic_no_image_square));
        Intrinsics.checkNotNullExpressionValue(glideRequest, "GlideApp.with(this)\n    \u2026ns.squarePlaceholderOf())");
        // Opens the details of the clicked exchange.
        final class ItemClickListener extends Lambda implements Function2 {
            public ItemClickListener() {
                super(2);
            }

            @Override
            public Object invoke(Object clickedView, Object clickedPosition) {
                View view = (View) clickedView;
                int position = ((Number) clickedPosition).intValue();
                if (view == null) {
                    Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
                    throw null;
                }
                // A position with no item does nothing. Otherwise the first exchange in
                // foundExchanges whose id matches the row's exchangeId is opened, and no match
                // does nothing.
                ListItem.ExchangeItem item = ExchangeSearchActivity.getExchangesAdapter(ExchangeSearchActivity.this).getItemOrNull(position);
                if (item != null) {
                    ExchangeSearchPresenter presenter = ExchangeSearchActivity.this.getPresenter();
                    int exchangeId = item.exchangeId;
                    // foundExchanges holds the raw exchanges of every page loaded for the current
                    // query, so rows from any loaded page resolve.
                    Iterator<Exchange> it = presenter.foundExchanges.iterator();
                    Exchange exchange = null;
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        Exchange next = it.next();
                        if (next.id == exchangeId) {
                            exchange = next;
                            break;
                        }
                    }
                    if (exchange != null) {
                        presenter.getViewState().showExchangeDetails(exchange);
                    }
                }
                return Unit.INSTANCE;
            }
        }
        // Repeats the search for the current query.
        final class RetryClickListener extends Lambda implements Function2 {
            public RetryClickListener() {
                super(2);
            }

            @Override
            public Object invoke(Object clickedView, Object clickedPosition) {
                View view = (View) clickedView;
                if (view == null) {
                    Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
                    throw null;
                }
                ExchangeSearchPresenter presenter = ExchangeSearchActivity.this.getPresenter();
                // Passing the stored query through onQueryChanged resets paging to page 1 and
                // reloads from the start, even when only a later page failed. Because the stored
                // query is either "" or at least three characters long, the initial "" only hides
                // the clear button.
                presenter.onQueryChanged(presenter.query);
                return Unit.INSTANCE;
            }
        }
        // The adapter takes the item listener for row taps and the retry listener for its retry
        // action.
        this.exchangesAdapter = new ExchangesAdapter(inflater, glideRequest, new ItemClickListener(), new RetryClickListener());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        final DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        // Fixed size tells the RecyclerView that its own size does not change when the adapter's
        // contents change.
        recyclerView.setHasFixedSize(true);
        ExchangesAdapter exchangesAdapter = this.exchangesAdapter;
        if (exchangesAdapter != null) {
            recyclerView.setAdapter(exchangesAdapter);
            // On scroll, ScrollListener asks the presenter for the next page.
            recyclerView.addOnScrollListener(new ScrollListener(linearLayoutManager, this));
            // Touching the list hides the keyboard. Returning false leaves the touch unconsumed,
            // so the list still scrolls.
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View view, MotionEvent motionEvent) {
                    Activity activity = ExchangeSearchActivity.this;
                    try {
                        View currentFocus = activity.getCurrentFocus();
                        if (currentFocus != null) {
                            InputMethodManager inputMethodManager = ContextCompat.getSystemService(activity, InputMethodManager.class);
                            if (inputMethodManager != null) {
                                Intrinsics.checkNotNullExpressionValue(currentFocus, "it");
                                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            });
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("exchangesAdapter");
        throw null;
    }

    @Override
    public void onPause() {
        super.onPause();
        ExchangeSearchPresenter exchangeSearchPresenter = this.presenter;
        if (exchangeSearchPresenter != null) {
            exchangeSearchPresenter.analytics.endScreen("Search", new ExchangeSearchAnalyticsCallback(exchangeSearchPresenter));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ExchangeSearchPresenter exchangeSearchPresenter = this.presenter;
        if (exchangeSearchPresenter != null) {
            exchangeSearchPresenter.analytics.startScreen("Search");
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
    }
}
