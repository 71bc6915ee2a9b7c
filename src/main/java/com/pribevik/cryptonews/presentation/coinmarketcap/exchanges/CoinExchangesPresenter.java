/*
 * Loads the exchanges that trade one coin and drives CoinExchangesView through Moxy's view state.
 * On first attach it applies the stored sort type, starts a load and begins watching network
 * availability, loading again each time the network reports it is available. A load asks the coins
 * repository for exchanges in the preferred currency and sort order. It maps them on the io
 * scheduler into a header row followed by one formatted row per exchange, then reports progress,
 * rows, an empty state or an error on the main thread. The loading flag keeps only one load in
 * flight, and every subscription is held in disposables.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.exchanges;

import com.pribevik.cryptonews.analytics.Analytics;
import app.core.main.data.repository.CoinsRepository;
import app.core.main.data.repository.CurrenciesRepository;
import app.client.core.domain.repository.Preferences;
import app.core.main.domain.usecase.CoinSlugResolver;
import app.common.core.domain.model.coins.CoinExchange;
import app.common.core.presentation.items.ListItem;
import app.common.core.presentation.market.exchanges.CoinExchangeMapper;
import app.common.core.presentation.market.exchanges.CoinExchangesView;
import app.common.core.presentation.market.exchanges.adapter.SortType;
import app.client.core.network.NetworkChecker;
import app.main.core.util.NumberFormatter;
import app.common.core.util.PriceFormatter;


import androidx.lifecycle.Observer;
import app.client.core.errors.ErrorType;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.jvm.internal.Intrinsics;

import moxy.InjectViewState;
import moxy.MvpPresenter;

@InjectViewState
public final class CoinExchangesPresenter extends MvpPresenter<CoinExchangesView> {
    public final Analytics analytics;
    public final CoinExchangeMapper coinExchangeMapper;
    public final CoinsRepository coinsRepository;
    public final CurrenciesRepository currenciesRepository;
    /**
     * The coin whose exchanges are loaded; it is also sent with each click report.
     */
    public final int coinId;
    public final String coinSymbol;
    public final CoinSlugResolver coinSlugProvider;
    /**
     * Holds the load subscriptions and the fragment's click reports; the sort listener clears it,
     * and onDestroy disposes it.
     */
    public final CompositeDisposable disposables;
    /**
     * True while a load is in flight; either result callback sets it back to false, and so does
     * the fragment's sort listener after it clears disposables.
     */
    public boolean loading;
    public final Observer<Boolean> networkObserver;
    public final NetworkChecker networkChecker;
    public final Preferences preferences;
    /**
     * Read once in the constructor, so this presenter keeps the currency that was set when it was
     * built.
     */
    public final String preferredCurrency;
    /**
     * Together with sortOrder, null means the repository gets no sort; applySortType sets both.
     */
    public String sortField;
    public String sortOrder;

    /**
     * Every reference argument must be non-null or the constructor throws NullPointerException
     * naming it, and the resolver's error uses the name getCoinSlugById; coinId is a plain int and
     * is not checked.
     */
    public CoinExchangesPresenter(Preferences preferences, CoinsRepository coinsRepository, CurrenciesRepository currenciesRepository, CoinExchangeMapper coinExchangeMapper, Analytics analytics, int coinId, String coinSymbol, CoinSlugResolver coinSlugResolver, NetworkChecker networkChecker) {
        if (preferences == null) {
            Intrinsics.throwNpe("preferences");
            throw null;
        } else if (coinsRepository == null) {
            Intrinsics.throwNpe("coinsRepository");
            throw null;
        } else if (currenciesRepository == null) {
            Intrinsics.throwNpe("currenciesRepository");
            throw null;
        } else if (coinExchangeMapper == null) {
            Intrinsics.throwNpe("coinExchangeMapper");
            throw null;
        } else if (analytics == null) {
            Intrinsics.throwNpe("analytics");
            throw null;
        } else if (coinSymbol == null) {
            Intrinsics.throwNpe("coinSymbol");
            throw null;
        } else if (coinSlugResolver == null) {
            Intrinsics.throwNpe("getCoinSlugById");
            throw null;
        } else if (networkChecker != null) {
            this.preferences = preferences;
            this.coinsRepository = coinsRepository;
            this.currenciesRepository = currenciesRepository;
            this.coinExchangeMapper = coinExchangeMapper;
            this.analytics = analytics;
            this.coinId = coinId;
            this.coinSymbol = coinSymbol;
            this.coinSlugProvider = coinSlugResolver;
            this.networkChecker = networkChecker;
            this.preferredCurrency = preferences.currencyCode();
            this.disposables = new CompositeDisposable();
            // Reloads as soon as the network becomes available again
            this.networkObserver = new Observer() {
                @Override
                public void onChanged(Object o) {
                    Boolean available = (Boolean) o;
                    // A null availability value throws here, since it has to be unboxed to be
                    // tested.
                    Intrinsics.checkNotNullExpressionValue(available, "available");
                    if (available) {
                        CoinExchangesPresenter.this.loadExchanges();
                    }
                }
            };
        } else {
            Intrinsics.throwNpe("networkChecker");
            throw null;
        }
    }

    /**
     * Any value not listed, null included, leaves both fields as they were.
     */
    public final void applySortType(SortType sortType) {
        // NONE sends no sort; each other SortType sends its field and order.
        if (sortType == SortType.NONE) {
            this.sortField = null;
            this.sortOrder = null;
        } else if (sortType == SortType.PRICE_ASC) {
            this.sortField = "price";
            this.sortOrder = "asc";
        } else if (sortType == SortType.PRICE_DESC) {
            this.sortField = "price";
            this.sortOrder = "desc";
        } else if (sortType == SortType.VOLUME_ASC) {
            this.sortField = "volume";
            this.sortOrder = "asc";
        } else if (sortType == SortType.VOLUME_DESC) {
            this.sortField = "volume";
            this.sortOrder = "desc";
        } else if (sortType == SortType.NAME_ASC) {
            this.sortField = "name";
            this.sortOrder = "asc";
        } else if (sortType == SortType.NAME_DESC) {
            this.sortField = "name";
            this.sortOrder = "desc";
        }
    }

    public final void loadExchanges() {
        // A call made while a load is running returns at once; only the two result callbacks and
        // the sort listener clear the flag.
        if (!this.loading) {
            this.loading = true;
            getViewState().showProgress(true);
            // The sort fields are read when this call is made, so applySortType must run first to
            // affect this request.
            Disposable subscription = this.coinsRepository.loadExchanges(this.coinId, this.preferredCurrency, this.sortField, this.sortOrder).map(new Function() {
                @Override
                public Object apply(Object o) {
                    Iterable iterable = (List) o;
                    if (iterable == null) {
                        Intrinsics.throwNpe("exchanges");
                        throw null;
                    }
                    ArrayList list = new ArrayList();
                    // Header row with the sort controls comes first
                    list.add(ListItem.Header.INSTANCE);
                    CoinExchangesPresenter presenter = CoinExchangesPresenter.this;
                    // The symbol lookup runs inside map on the io scheduler, once per load.
                    String currencySymbol = presenter.currenciesRepository.getCurrencySymbol(presenter.preferredCurrency);
                    CoinExchangeMapper mapper = presenter.coinExchangeMapper;
                    String coinSymbol = presenter.coinSymbol;
                    if (mapper == null) {
                        throw null;
                    }
                    if (currencySymbol == null) {
                        Intrinsics.throwNpe("currencySymbol");
                        throw null;
                    }
                    if (coinSymbol == null) {
                        Intrinsics.throwNpe("coinSymbol");
                        throw null;
                    }
                    // Sized to the number of exchanges, so it never needs to grow.
                    ArrayList items = new ArrayList(((java.util.Collection) iterable).size());
                    for (CoinExchange exchange : (Iterable<CoinExchange>) iterable) {
                        double price;
                        // Each row holds the id, name, pair, an amount label such as 1 ETH for
                        // coinSymbol ETH, the price after mapper.priceLabel, the volume with the
                        // currency symbol, and the link. For example, a price of 0.000123 gets 8
                        // decimals, 43000 gets 2, and the volume always gets 0.
                        ListItem.ExchangeItem item;
                        // Prices below 1 are shown with 8 decimals, others with 2
                        item = new ListItem.ExchangeItem(exchange.id, exchange.name, exchange.pair, "1 " + coinSymbol,
                                new StringBuilder().append(mapper.priceLabel).append(' ')
                                .append(PriceFormatter.withCurrencySymbol(NumberFormatter.format(price = exchange.price, price < 1 ? 8 : 2, false, 4), currencySymbol)).toString(),
                                PriceFormatter.withCurrencySymbol(NumberFormatter.format(exchange.volume, 0, false, 4), currencySymbol), exchange.link);
                        items.add(item);
                    }
                    list.addAll(items);
                    // The header plus one row per exchange, so an empty response still yields a
                    // list of size 1.
                    return list;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                @Override
                public void accept(Object o) {
                    List list = (List) o;
                    // Progress and any earlier error are hidden first, whether rows or the empty
                    // state follow.
                    CoinExchangesPresenter.this.getViewState().showProgress(false);
                    CoinExchangesPresenter.this.getViewState().hideError();
                    // The header always counts as one item, so a size of 1 means an empty response
                    // and shows the no-prices panel.
                    if (list.size() > 1) {
                        CoinExchangesView viewState = CoinExchangesPresenter.this.getViewState();
                        Intrinsics.checkNotNullExpressionValue(list, "items");
                        viewState.showExchanges(list);
                    } else {
                        CoinExchangesPresenter.this.getViewState().showNoPrices();
                    }
                    CoinExchangesPresenter.this.loading = false;
                }
            }, new Consumer() {
                @Override
                public void accept(Object o) {
                    Throwable throwable = (Throwable) o;
                    CoinExchangesPresenter.this.getViewState().showProgress(false);
                    CoinExchangesView viewState = CoinExchangesPresenter.this.getViewState();
                    Intrinsics.checkNotNullExpressionValue(throwable, "throwable");
                    // ErrorType.of maps the throwable to the type the fragment uses to choose its
                    // message.
                    viewState.showError(ErrorType.of(throwable));
                    CoinExchangesPresenter.this.loading = false;
                }
            });
            Intrinsics.checkNotNullExpressionValue(subscription, "coinsRepository.loadExch\u2026 false\n                })");
            this.disposables.add(subscription);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dispose rather than clear: it cancels running work, and anything added afterwards is
        // disposed immediately.
        this.disposables.dispose();
        // Matches observeForever in onFirstViewAttach; without this call the network checker would
        // keep a reference to this presenter after it is destroyed.
        this.networkChecker.getAvailability().removeObserver(this.networkObserver);
    }

    @Override
    public void onFirstViewAttach() {
        super.onFirstViewAttach();
        // The stored sort is applied before the first load so that request already uses it.
        applySortType(this.preferences.getExchangesSortType());
        loadExchanges();
        // observeForever delivers the current value at once if one is set. An available value then
        // calls loadExchanges, which returns immediately because the first load's callbacks run
        // later on the main thread and loading is still true.
        this.networkChecker.getAvailability().observeForever(this.networkObserver);
    }
}
