/*
 * Coin search screen that wires a text field, a clear button, a toolbar and a RecyclerView to a
 * CoinSearchPresenter. It implements CoinSearchView, so the presenter's view state can push
 * results, progress and error states back. Each text change trims the input, toggles the clear
 * button and, for a non-empty query, launches a search coroutine in the presenter scope. Taps on
 * list rows go through ItemActionHandler. List changes are posted to the RecyclerView, so they run
 * later on its UI queue in the order they were posted. Views are looked up through
 * _$_findViewCache.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.search;

import android.os.Bundle;
import android.text.Editable;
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
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cryptonews.R;
import com.pribevik.cryptonews.presentation.coinmarketcap.alert.CoinAlertActivity;
import com.pribevik.cryptonews.presentation.coinmarketcap.coin.CoinActivity;
import com.pribevik.cryptonews.presentation.portfolio.add.AddCoinActivity;
import com.pribevik.cryptonews.presentation.portfolio.coin.PortfolioCoinActivity;
import com.pribevik.cryptonews.presentation.subscription.SubscriptionActivity;

import app.client.core.errors.ErrorType;
import app.core.main.presentation.list.ListItem;
import app.news.core.ui.market.coins.adapter.CoinsAdapter;
import app.mobile.core.presentation.market.search.SearchCoinsBlock;
import app.mobile.core.presentation.market.search.SearchScreenParams;
import app.mobile.core.text.InputFilters;
import app.news.core.base.BaseActivity2;
import app.common.android.support.helpers.ActivityInjector;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import kotlin.collections.ArraysKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import moxy.presenter.InjectPresenter;

public final class CoinSearchActivity extends BaseActivity2 implements CoinSearchView {

    /**
     * Moxy fills this through the binder's bind method. Read it through getPresenter, which throws
     * while it is still unset.
     */
    @InjectPresenter
    public CoinSearchPresenter presenter;

    /**
     * Set by ActivityInjector.inject in onCreate; the binder calls get on it to build the
     * presenter.
     */
    public javax.inject.Provider<CoinSearchPresenter> presenterProvider;

    /**
     * Created near the end of onCreate. Item callbacks and posted list updates read it through
     * getCoinsAdapter, which throws while it is unset.
     */
    public CoinsAdapter coinsAdapter;

    /**
     * Maps each view id to its view; the map is created lazily on the first lookup.
     */
    public HashMap _$_findViewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so that presenterProvider is set before the base
        // class does any setup that may request the presenter.
        ActivityInjector.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_search);

        Toolbar toolbar = (Toolbar) _$_findCachedViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Mode 0 makes the navigation icon act as back; mode 1 on the clear icon resets the query
        // and the results.
        toolbar.setNavigationOnClickListener(new ToolbarClickListener(0, this));

        ImageView clearImageView = (ImageView) _$_findCachedViewById(R.id.clearImageView);
        clearImageView.setOnClickListener(new ToolbarClickListener(1, this));

        EditText searchEditText = (EditText) _$_findCachedViewById(R.id.searchEditText);
        searchEditText.setHint(R.string.search_hint_coins);
        // ArraysKt.plus returns a new array holding the existing filters plus the search filter,
        // so filters already on the field are kept.
        searchEditText.setFilters(ArraysKt.plus(searchEditText.getFilters(), InputFilters.searchFilter()));
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    CoinSearchPresenter presenter = getPresenter();
                    // Trimming means whitespace-only input becomes an empty query; for example "
                    // btc " becomes "btc", and "   " becomes "".
                    String query = StringsKt.trim(s).toString();
                    if (query == null) {
                        Intrinsics.checkNotNullParameter(null, "query");
                        throw null;
                    }
                    // The clear button follows every change, including deleting the text down to
                    // empty.
                    presenter.getViewState().showClearButton(query.length() > 0);
                    // For an empty query this listener launches nothing and leaves the current
                    // list untouched.
                    if (query.length() != 0) {
                        BuildersKt.launch(presenter.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SearchCoinsBlock(presenter, query));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only hides the keyboard, since searching already happens on each
                // text change; returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });
        searchEditText.requestFocus();

        LayoutInflater inflater = LayoutInflater.from(this);
        Intrinsics.checkNotNullExpressionValue(inflater, "LayoutInflater.from(this)");
        // Every image request from this manager shows ic_no_image_square as a placeholder while it
        // loads.
        RequestManager glideRequests = Glide.with(this).applyDefaultRequestOptions(RequestOptions.placeholderOf(R.drawable.ic_no_image_square));
        Intrinsics.checkNotNullExpressionValue(glideRequests, "GlideApp.with(this)\n    \u2026ns.squarePlaceholderOf())");
        // The four ItemActionHandler modes and the two no-op listeners fill the adapter's callback
        // slots; CoinsAdapter decides which slot fires for which gesture.
        coinsAdapter = new CoinsAdapter(inflater, glideRequests, new ItemActionHandler(0, this), new ItemActionHandler(1, this), new ItemActionHandler(2, this), NoOpItemListener.noOpFirst, NoOpItemListener.noOpSecond, new ItemActionHandler(3, this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // getCoinsAdapter returns the adapter created just above, so it cannot throw here.
        recyclerView.setAdapter(getCoinsAdapter(this));
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View it, MotionEvent event) {
                hideKeyboard();
                // Returning false leaves the touch to the RecyclerView for scrolling and clicks;
                // the keyboard is only hidden as a side effect.
                return false;
            }
        });
    }

    /** Hides the soft keyboard from the currently focused view, if any. */
    private void hideKeyboard() {
        try {
            // With no focused view there is no window token to hide from, so nothing happens. Any
            // exception is printed rather than rethrown, so a keyboard failure does not end the
            // screen.
            View currentFocus = getCurrentFocus();
            if (currentFocus != null) {
                InputMethodManager manager = ContextCompat.getSystemService(this, InputMethodManager.class);
                if (manager != null) {
                    Intrinsics.checkNotNullExpressionValue(currentFocus, "it");
                    manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timed "Search" event starts on each resume and ends in onPause with
        // SearchScreenParams built from the presenter, so each visible period is measured on its
        // own.
        getPresenter().analytics.startTimedEvent("Search");
    }

    @Override
    public void onPause() {
        super.onPause();
        CoinSearchPresenter presenter = getPresenter();
        presenter.analytics.endTimedEvent("Search", new SearchScreenParams(presenter));
    }

    /**
     * Throws UninitializedPropertyAccessException when called before Moxy has bound the presenter.
     */
    public final CoinSearchPresenter getPresenter() {
        CoinSearchPresenter coinSearchPresenter = this.presenter;
        if (coinSearchPresenter != null) {
            return coinSearchPresenter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null;
    }

    /**
     * The int id is boxed as the map key. A miss stores null, and null reads as "not cached", so
     * an id absent from the layout is searched again on every call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }

    /**
     * Static accessor used by the posted runnables and by ItemActionHandler; it throws until
     * onCreate has created the adapter.
     */
    public static final CoinsAdapter getCoinsAdapter(CoinSearchActivity activity) {
        CoinsAdapter coinsAdapter = activity.coinsAdapter;
        if (coinsAdapter != null) {
            return coinsAdapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("coinsAdapter");
        throw null;
    }

    @Override
    public void openCoinAlert(int coinId) {
        startActivity(CoinAlertActivity.Companion.createIntent$default(CoinAlertActivity.Companion, this, coinId, null, 1, 1, 4));
    }

    @Override
    public void openSubscription() {
        startActivity(SubscriptionActivity.createIntent(this, 1));
    }

    @Override
    public void openPortfolioCoin(String portfolioCoinId, int coinId) {
        // A null portfolioCoinId fails at once with an exception naming the parameter, and no
        // screen is started.
        if (portfolioCoinId != null) {
            startActivity(PortfolioCoinActivity.createIntent(this, portfolioCoinId, coinId, 3));
        } else {
            Intrinsics.checkNotNullParameter(null, "portfolioCoinId");
            throw null;
        }
    }

    @Override
    public void openAddCoin(int coinId) {
        startActivity(AddCoinActivity.createIntent(this, Integer.valueOf(coinId), 3));
    }

    @Override
    public void openCoin(int id, String coinSlug, String coinName, String coinSymbol, boolean showAlerts) {
        // Slug, name and symbol are checked in that order; the first null fails before any intent
        // is built.
        if (coinSlug == null) {
            Intrinsics.checkNotNullParameter(null, "coinSlug");
            throw null;
        } else if (coinName == null) {
            Intrinsics.checkNotNullParameter(null, "coinName");
            throw null;
        } else if (coinSymbol != null) {
            startActivity(CoinActivity.createIntent(this, id, coinSlug, coinName, coinSymbol, showAlerts));
        } else {
            Intrinsics.checkNotNullParameter(null, "coinSymbol");
            throw null;
        }
    }

    @Override
    public void clearItems() {
        ((RecyclerView) _$_findCachedViewById(R.id.recyclerView)).post(new Runnable() {
            @Override
            public final void run() {
                CoinsAdapter adapter = CoinSearchActivity.getCoinsAdapter(CoinSearchActivity.this);
                // The size is read before clearing so the removal notice covers exactly the old
                // range; for example, 5 items give notifyItemRangeRemoved(0, 5).
                int size = adapter.items.size();
                adapter.items.clear();
                // notify the adapter's observers about the cleared range
                adapter.notifyItemRangeRemoved(0, size);
            }
        });
    }

    @Override
    public void showItems(final List<? extends ListItem> items) {
        // A null list fails right away at call time, not later inside the posted runnable.
        if (items != null) {
            ((RecyclerView) _$_findCachedViewById(R.id.recyclerView)).post(new Runnable() {
                @Override
                public final void run() {
                    CoinSearchActivity.getCoinsAdapter(CoinSearchActivity.this).setItems(items);
                }
            });
        } else {
            Intrinsics.checkNotNullParameter(null, "items");
            throw null;
        }
    }

    @Override
    public void updateItem(final int position, final boolean isPinned) {
        ((RecyclerView) _$_findCachedViewById(R.id.recyclerView)).post(new Runnable() {
            @Override
            public final void run() {
                // The position and flag captured at call time are applied when the runnable runs,
                // after any list changes posted before it.
                CoinSearchActivity.getCoinsAdapter(CoinSearchActivity.this).updateItem(position, isPinned);
            }
        });
    }

    @Override
    public void updateItemState(final int position, final boolean isPinned) {
        ((RecyclerView) _$_findCachedViewById(R.id.recyclerView)).post(new Runnable() {
            @Override
            public final void run() {
                CoinSearchActivity.getCoinsAdapter(CoinSearchActivity.this).updateItemState(position, isPinned);
            }
        });
    }

    @Override
    public void scrollToTop() {
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.recyclerView);
        // Posting queues the scroll behind list updates posted earlier, so it jumps to the top of
        // the new content.
        recyclerView.post(new ScrollToTopRunnable(recyclerView));
    }

    @Override
    public void hideNoResult() {
        LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(R.id.noResultLayout);
        Intrinsics.checkNotNullExpressionValue(linearLayout, "noResultLayout");
        // Only the container is hidden; its image and text keep whatever was last set.
        linearLayout.setVisibility(View.GONE);
    }

    @Override
    public void showNoResult(boolean visible) {
        // Image and text are replaced only when showing; hiding just hides the container and
        // leaves an earlier error image in place.
        if (visible) {
            ((ImageView) _$_findCachedViewById(R.id.noResultImageView)).setImageResource(R.drawable.ic_no_result);
            ((TextView) _$_findCachedViewById(R.id.noResultTextView)).setText(R.string.search_no_result);
        }
        LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(R.id.noResultLayout);
        Intrinsics.checkNotNullExpressionValue(linearLayout, "noResultLayout");
        linearLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNoResultError(ErrorType errorType) {
        if (errorType != null) {
            ((ImageView) _$_findCachedViewById(R.id.noResultImageView)).setImageResource(R.drawable.ic_no_network);
            TextView textView = (TextView) _$_findCachedViewById(R.id.noResultTextView);
            // SERVER shows the server text; every other error type shows the network text.
            textView.setText(errorType == ErrorType.SERVER ? R.string.error_server : R.string.error_network);
            LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(R.id.noResultLayout);
            Intrinsics.checkNotNullExpressionValue(linearLayout, "noResultLayout");
            linearLayout.setVisibility(View.VISIBLE);
            return;
        }
        Intrinsics.checkNotNullParameter(null, "errorType");
        throw null;
    }

    @Override
    public void showProgress(boolean progress) {
        ProgressBar progressBar = (ProgressBar) _$_findCachedViewById(R.id.progressBar);
        Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
        // True shows the bar, false removes it from the layout with GONE.
        int visibility = View.VISIBLE;
        if (!progress) {
            visibility = View.GONE;
        }
        progressBar.setVisibility(visibility);
    }

    @Override
    public void showError(ErrorType errorType) {
        // This depends on ErrorType declaration order. Ordinal 0 shows the server text, 1 shows
        // the network text, and any other value shows no toast.
        if (errorType != null) {
            int ordinal = errorType.ordinal();
            if (ordinal == 0) {
                Toast.makeText(this, R.string.error_server, Toast.LENGTH_SHORT).show();
            } else if (ordinal == 1) {
                Toast.makeText(this, R.string.error_network, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        Intrinsics.checkNotNullParameter(null, "errorType");
        throw null;
    }

    /**
     * Setting empty text fires the text watcher, which hides the clear button and, because the
     * query is empty, launches no search.
     */
    @Override
    public void clearQuery() {
        ((EditText) _$_findCachedViewById(R.id.searchEditText)).setText("");
    }

    @Override
    public void showClearButton(boolean visible) {
        ImageView imageView = (ImageView) _$_findCachedViewById(R.id.clearImageView);
        Intrinsics.checkNotNullExpressionValue(imageView, "clearImageView");
        // GONE rather than INVISIBLE, so the hidden button takes no space in the search bar.
        int visibility = View.VISIBLE;
        if (!visible) {
            visibility = View.GONE;
        }
        imageView.setVisibility(visibility);
    }
}
