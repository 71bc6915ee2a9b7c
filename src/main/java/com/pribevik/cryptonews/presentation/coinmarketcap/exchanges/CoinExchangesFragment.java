/*
 * Shows the exchanges that trade one coin, with their prices and volumes, and carries out the
 * CoinExchangesView calls that the presenter makes. onViewCreated builds the adapter with the
 * saved sort type and two callbacks: a row click opens that exchange's market link and reports the
 * click, and a sort change makes the presenter reload the list. The presenter's results arrive as
 * showProgress, showExchanges, showNoPrices, showError and hideError, which switch the progress
 * bar, the no-prices panel and the error panel on or off. Views are looked up through
 * findViewCached, whose cache lasts for one view hierarchy only.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.exchanges;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.shared.core.ViewIds;
import com.pribevik.cryptonews.analytics.Analytics;
import app.client.core.domain.repository.Preferences;
import app.client.core.errors.ErrorType;
import app.common.core.presentation.items.ListItem;
import app.common.core.presentation.market.exchanges.CoinExchangesView;
import app.common.core.presentation.market.exchanges.GoToMarketParams;
import app.common.core.presentation.market.exchanges.IgnoreError;
import app.common.core.presentation.market.exchanges.IgnoreResult;
import app.common.core.presentation.market.exchanges.PriceScreenParams;
import app.common.core.presentation.market.exchanges.adapter.CoinExchangesAdapter;
import app.common.core.presentation.market.exchanges.adapter.SortType;
import com.pribevik.cryptonews.base.ErrorDisplay;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import app.main.core.ui.base.BaseFragment;

import com.cryptonews.R;
import com.pribevik.cryptonews.App;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import app.common.android.support.helpers.ActivityInjector;

import java.util.HashMap;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import moxy.presenter.InjectPresenter;

public final class CoinExchangesFragment extends BaseFragment implements CoinExchangesView, ErrorDisplay {
    /**
     * Maps view ids to views found under the current root; findViewCached creates it on first use
     * and onDestroyView empties it.
     */
    public HashMap<Integer, View> viewCache;
    /**
     * Set in onViewCreated; callbacks that read it before then throw
     * UninitializedPropertyAccessException.
     */
    public CoinExchangesAdapter coinExchangesAdapter;
    @InjectPresenter
    public CoinExchangesPresenter presenter;
    /**
     * Source of new presenters for the presenter binder; it must be set before Moxy asks for a
     * presenter, or providePresenter throws.
     */
    public javax.inject.Provider<CoinExchangesPresenter> presenterProvider;

    @Override
    public void onPageShown() {
        // Reads the field directly rather than calling getPresenter, so a page shown before the
        // presenter is bound logs nothing instead of throwing.
        CoinExchangesPresenter coinExchangesPresenter = this.presenter;
        if (coinExchangesPresenter != null) {
            Analytics analytics = coinExchangesPresenter.analytics;
            StringBuilder sb = new StringBuilder();
            sb.append("MarketCap ");
            // The two parts join into the event name MarketCap Coin Price, which must match the
            // name in onPageHidden for the timed event to be closed.
            sb.append("Coin Price");
            analytics.startTimedEvent(sb.toString());
        }
    }

    @Override
    public void onPageHidden() {
        CoinExchangesPresenter coinExchangesPresenter = this.presenter;
        if (coinExchangesPresenter != null) {
            Analytics analytics = coinExchangesPresenter.analytics;
            StringBuilder sb = new StringBuilder();
            sb.append("MarketCap ");
            sb.append("Coin Price");
            // PriceScreenParams is built from the presenter at the moment the page is hidden.
            analytics.endTimedEvent(sb.toString(), new PriceScreenParams(coinExchangesPresenter));
        }
    }

    @Override
    public void showNoPrices() {
        // Only this panel changes; the presenter hides the progress bar and the error panel before
        // it calls this.
        LinearLayout linearLayout = (LinearLayout) findViewCached(ViewIds.noPrices);
        Intrinsics.checkNotNullExpressionValue(linearLayout, "noPrices");
        linearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showExchanges(List<? extends ListItem> list) {
        if (list != null) {
            LinearLayout linearLayout = (LinearLayout) findViewCached(ViewIds.noPrices);
            Intrinsics.checkNotNullExpressionValue(linearLayout, "noPrices");
            linearLayout.setVisibility(View.GONE);
            ((RecyclerView) findViewCached(ViewIds.recyclerView)).post(new Runnable() {
                @Override
                public final void run() {
                    CoinExchangesAdapter adapter = CoinExchangesFragment.this.coinExchangesAdapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("coinExchangesAdapter");
                        throw null;
                    }
                    adapter.setItems(list);
                }
            });
            return;
        }
        // A null list throws NullPointerException naming data; the throw null after it never runs.
        Intrinsics.throwNpe("data");
        throw null;
    }

    @Override
    public void showProgress(boolean show) {
        ProgressBar progressBar = (ProgressBar) findViewCached(ViewIds.progressBar);
        Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
        // GONE, so a hidden bar takes no layout space.
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(ErrorType errorType) {
        // Any other error type keeps whatever text the message view already holds, but the error
        // panel is still shown.
        if (errorType != null) {
            // SERVER sets the server message and NETWORK the network message.
            if (errorType == ErrorType.SERVER) {
                ((TextView) findViewCached(ViewIds.errorMessageTextView)).setText(R.string.error_server);
            } else if (errorType == ErrorType.NETWORK) {
                ((TextView) findViewCached(ViewIds.errorMessageTextView)).setText(R.string.error_network);
            }
            LinearLayout errorLayout = (LinearLayout) findViewCached(ViewIds.errorLayout);
            Intrinsics.checkNotNullExpressionValue(errorLayout, "errorLayout");
            errorLayout.setVisibility(View.VISIBLE);
            // The no-prices panel is hidden so the two panels do not overlap after a failed load.
            LinearLayout noPrices = (LinearLayout) findViewCached(ViewIds.noPrices);
            Intrinsics.checkNotNullExpressionValue(noPrices, "noPrices");
            noPrices.setVisibility(View.GONE);
            return;
        }
        Intrinsics.throwNpe("errorType");
        throw null;
    }

    @Override
    public void openMarketLink(String link) {
        if (link != null) {
            // With no context, for example when the fragment is detached, nothing opens; a null
            // link throws instead.
            Context context = getContext();
            if (context != null) {
                try {
                    // Custom tab intent tinted with the primary color
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    Intrinsics.checkNotNullExpressionValue(context, "context");
                    // OR-ing with 0xff000000 forces full opacity: a color of 0x00336699 becomes
                    // 0xff336699, and an already opaque color stays the same.
                    Integer toolbarColor = ContextCompat.getColor(context, R.color.colorPrimary) | 0xff000000;
                    // The session extra is added with a null binder if it is missing; the presence
                    // of this key is what marks the intent as a custom-tabs request.
                    if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                        Bundle bundle = new Bundle();
                        bundle.putBinder("android.support.customtabs.extra.SESSION", null);
                        intent.putExtras(bundle);
                    }
                    intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                    // A second bundle carries the toolbar color and goes into the same hand-built
                    // intent.
                    Bundle bundle = new Bundle();
                    if (toolbarColor != null) {
                        bundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor);
                    }
                    intent.putExtras(bundle);
                    CustomTabsIntent customTabsIntent = builder.build();
                    // The hand-built intent's extras are copied over the extras the builder set,
                    // and the parsed link then becomes the intent data.
                    customTabsIntent.intent.putExtras(intent);
                    Uri uri = Uri.parse(link);
                    customTabsIntent.intent.setData(uri);
                    // Any exception while parsing or launching is caught and dropped, so a link
                    // that no app can open leaves the screen unchanged.
                    ContextCompat.startActivity(context, customTabsIntent.intent, customTabsIntent.startAnimationBundle);
                } catch (Exception unused) {
                }
            }
            return;
        }
        Intrinsics.throwNpe("link");
        throw null;
    }

    @Override
    public void hideError() {
        LinearLayout linearLayout = (LinearLayout) findViewCached(ViewIds.errorLayout);
        Intrinsics.checkNotNullExpressionValue(linearLayout, "errorLayout");
        linearLayout.setVisibility(View.GONE);
    }

    /**
     * Looks the id up under getView() once and then reads it from the map; before a view exists or
     * after it is gone, getView() is null, so the result is null and nothing is cached.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // A null result from findViewById is stored too, but a null entry reads as a miss, so
            // the lookup is repeated on the next call.
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Throws UninitializedPropertyAccessException while Moxy has not yet bound the presenter, so
     * callers get a named error instead of a null.
     */
    public final CoinExchangesPresenter getPresenter() {
        CoinExchangesPresenter coinExchangesPresenter = this.presenter;
        if (coinExchangesPresenter != null) {
            return coinExchangesPresenter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null;
    }

    @Override
    public void onAttach(Context context) {
        if (context != null) {
            // Injection runs before super.onAttach, so the injected fields are set before the base
            // class does its attach work.
            ActivityInjector.inject(this);
            super.onAttach(context);
            return;
        }
        Intrinsics.throwNpe("context");
        throw null;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater != null) {
            // false keeps the inflated layout out of the container; the fragment system attaches
            // the returned view itself.
            return layoutInflater.inflate(R.layout.fragment_coin_exchanges, viewGroup, false);
        }
        Intrinsics.throwNpe("inflater");
        throw null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap<Integer, View> viewCache = this.viewCache;
        if (viewCache != null) {
            // The cached views belong to the destroyed hierarchy; without this clear, a recreated
            // view would be served old views from the map.
            viewCache.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (view != null) {
            super.onViewCreated(view, bundle);
            ((Button) findViewCached(ViewIds.errorRefreshButton)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CoinExchangesFragment.this.getPresenter().loadExchanges();
                }
            });
            // The saved sort type comes from the app component's preferences, so the adapter is
            // built with the last stored choice.
            Preferences preferences = App.getAppComponent().preferences();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            Intrinsics.checkNotNullExpressionValue(inflater, "LayoutInflater.from(context)");
            // Every image load through this request manager uses the square no-image drawable as
            // its placeholder.
            RequestManager glideRequest = Glide.with(this).applyDefaultRequestOptions(RequestOptions.placeholderOf(R.drawable.ic_no_image_square));
            Intrinsics.checkNotNullExpressionValue(glideRequest, "GlideApp.with(this)\n    \u2026ns.squarePlaceholderOf())");
            SortType sortType = preferences.getExchangesSortType();
            // Click on an exchange row: opens its market link and records the visit
            final class AdapterClickListener extends Lambda implements Function2 {
                public AdapterClickListener() {
                    super(2);
                }

                @Override
                public Object invoke(Object clickedView, Object clickedPosition) {
                    View view = (View) clickedView;
                    // The adapter passes the row position boxed as a Number.
                    int position = ((Number) clickedPosition).intValue();
                    if (view == null) {
                        Intrinsics.throwNpe("<anonymous parameter 0>");
                        throw null;
                    }
                    CoinExchangesAdapter adapter = CoinExchangesFragment.this.coinExchangesAdapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("coinExchangesAdapter");
                        throw null;
                    }
                    List items = adapter.items;
                    Intrinsics.checkNotNullExpressionValue(items, "items");
                    // getOrNull gives null for a position outside the list, and the instanceof
                    // check turns the header row at position 0 into null as well, so only exchange
                    // rows act.
                    Object item = kotlin.collections.CollectionsKt.getOrNull(items, position);
                    ListItem.ExchangeItem exchangeItem = (ListItem.ExchangeItem) (item instanceof ListItem.ExchangeItem ? item : null);
                    if (exchangeItem != null) {
                        CoinExchangesPresenter presenter = CoinExchangesFragment.this.getPresenter();
                        // The link goes through the presenter's view state, which forwards it to
                        // the attached view's openMarketLink.
                        presenter.getViewState().openMarketLink(exchangeItem.link);
                        String userId = presenter.preferences.getUserId();
                        CompositeDisposable disposables = presenter.disposables;
                        // The click is reported on the io scheduler and both its result and its
                        // error are ignored. The disposable joins the presenter's set, so the
                        // report is cancelled if that set is cleared or disposed first.
                        Disposable disposable = presenter.coinsRepository.exchangeClicked(exchangeItem.id, presenter.coinId, userId).subscribeOn(Schedulers.io())
                                .subscribe(IgnoreResult.INSTANCE, IgnoreError.INSTANCE);
                        Intrinsics.checkNotNullExpressionValue(disposable, "coinsRepository.exchange\u2026       .subscribe({}, {})");
                        disposables.add(disposable);
                        // The analytics event gets the same user id that was sent with the click
                        // report.
                        presenter.analytics.logEvent("GoToMarket", new GoToMarketParams(presenter, exchangeItem, userId));
                    }
                    return Unit.INSTANCE;
                }
            }
            AdapterClickListener adapterClickListener = new AdapterClickListener();
            // Sort selection: stores the choice and reloads the list
            final class SortTypeListener extends Lambda implements Function1 {
                public SortTypeListener() {
                    super(1);
                }

                @Override
                public Object invoke(Object selected) {
                    SortType sortType = (SortType) selected;
                    if (sortType == null) {
                        Intrinsics.throwNpe("sortType");
                        throw null;
                    }
                    CoinExchangesPresenter presenter = CoinExchangesFragment.this.getPresenter();
                    // Order matters: the presenter's sort fields are set first so the reload below
                    // uses them, and then the choice is saved for later screens.
                    presenter.applySortType(sortType);
                    presenter.preferences.setExchangesSortType(sortType);
                    // clear disposes any load in flight and any pending click reports, so an older
                    // result cannot overwrite the new order. loading is then reset, because the
                    // cancelled load will never reset it, and loadExchanges would otherwise return
                    // at once.
                    presenter.disposables.clear();
                    presenter.loading = false;
                    presenter.loadExchanges();
                    return Unit.INSTANCE;
                }
            }
            SortTypeListener sortTypeListener = new SortTypeListener();
            // Both callbacks call getPresenter only when they are invoked, so they use whatever
            // presenter is bound at that time.
            this.coinExchangesAdapter = new CoinExchangesAdapter(inflater, glideRequest, sortType, adapterClickListener, sortTypeListener);
            RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // Dividers are drawn between the rows.
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
            CoinExchangesAdapter adapter = this.coinExchangesAdapter;
            if (adapter != null) {
                recyclerView.setAdapter(adapter);
                // A fixed size lets the RecyclerView skip measuring itself again when item
                // contents change.
                recyclerView.setHasFixedSize(true);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("coinExchangesAdapter");
            throw null;
        }
        // A null view throws NullPointerException naming view.
        Intrinsics.throwNpe("view");
        throw null;
    }
}
