/*
 * Runs paged exchange searches for the search screen and reports to the view through Moxy's view
 * state. onQueryChanged resets paging for a query of three or more characters and calls
 * loadExchanges; later pages come from the scroll listener calling loadExchanges while currentPage
 * <= pageCount. Each request starts only after a one-second timer and is mapped into list rows
 * before the results switch to the main thread. There the paging counters and flags are updated.
 * searchDisposable holds the running request so a new query, the clear button or onDestroy can
 * cancel it.
 */
package com.pribevik.cryptonews.presentation.exchanges.search;

import com.pribevik.cryptonews.analytics.Analytics;
import app.mobile.news.domain.repository.CurrenciesRepository;
import app.main.core.data.repository.ExchangesRepository;
import app.client.core.domain.repository.Preferences;
import app.shared.core.domain.DisplayFormat;
import app.client.core.errors.ErrorType;
import app.main.core.domain.model.exchange.Exchange;
import app.shared.core.domain.model.exchange.ExchangesResponse;
import app.shared.core.presentation.exchanges.list.ExchangeMapper;
import app.shared.core.presentation.exchanges.search.ExchangeSearchView;
import app.shared.core.presentation.items.ListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableTimer;
import io.reactivex.internal.operators.single.SingleDelayWithObservable;
import io.reactivex.schedulers.Schedulers;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import moxy.InjectViewState;
import moxy.MvpPresenter;

@InjectViewState
public final class ExchangeSearchPresenter extends MvpPresenter<ExchangeSearchView> {
    public final Analytics analytics;
    public final CurrenciesRepository currenciesRepository;
    public final DisplayFormat displayFormat;
    public final ExchangeMapper exchangeMapper;
    public final ExchangesRepository exchangesRepository;
    /**
     * Read from preferences once in the constructor, like displayFormat; later preference changes
     * do not reach this presenter.
     */
    public final String fiatCurrency;
    /**
     * Raw exchanges of all loaded pages for the current query, searched by id when a row is
     * tapped; cleared only in onQueryChanged.
     */
    public final List<Exchange> foundExchanges = new ArrayList<>();
    /**
     * Mapped rows for all loaded pages. It is emptied when page 1 arrives and passed whole to
     * showItems.
     */
    public final List<ListItem> items = new ArrayList<>();
    public Disposable searchDisposable;
    /**
     * True from the start of a request until it succeeds or fails, so overlapping calls to
     * loadExchanges do nothing.
     */
    public boolean isLoading;
    public boolean isLoaded;
    public boolean hasItems;
    /**
     * The next page to request. It starts at 1 and grows by one after each successful load.
     */
    public int currentPage = 1;
    /**
     * Total page count from the last response, which ScrollListener compares with currentPage.
     */
    public int pageCount = 1;
    /**
     * The last accepted query, either "" or at least three characters long. Retry reuses it.
     */
    public String query = "";

    /**
     * Every argument must be non-null or the constructor throws; currency and display format are
     * taken from preferences here.
     */
    public ExchangeSearchPresenter(Preferences preferences, ExchangesRepository exchangesRepository, CurrenciesRepository currenciesRepository, Analytics analytics, ExchangeMapper exchangeMapper) {
        if (preferences == null) {
            Intrinsics.checkNotNullParameter(null, "preferences");
            throw null;
        } else if (exchangesRepository == null) {
            Intrinsics.checkNotNullParameter(null, "exchangesRepository");
            throw null;
        } else if (currenciesRepository == null) {
            Intrinsics.checkNotNullParameter(null, "currenciesRepository");
            throw null;
        } else if (analytics == null) {
            Intrinsics.checkNotNullParameter(null, "analytics");
            throw null;
        } else if (exchangeMapper != null) {
            this.exchangesRepository = exchangesRepository;
            this.currenciesRepository = currenciesRepository;
            this.analytics = analytics;
            this.exchangeMapper = exchangeMapper;
            this.fiatCurrency = preferences.currency();
            this.displayFormat = preferences.getDisplayFormat();
        } else {
            Intrinsics.checkNotNullParameter(null, "exchangeMapper");
            throw null;
        }
    }

    /**
     * Hides whichever indicator loadExchanges showed: the full-screen bar for page 1, otherwise
     * the list footer. Callers run it before currentPage advances.
     */
    public static final void hideProgress(ExchangeSearchPresenter presenter) {
        if (presenter.currentPage == 1) {
            presenter.getViewState().showLoading(false);
        } else {
            presenter.getViewState().showFooter(false);
        }
    }

    public final void loadExchanges() {
        if (!this.isLoading) {
            this.isLoading = true;
            // Page 1 shows the full-screen bar. Later pages clear the adapter's failed state and
            // show the footer instead.
            if (this.currentPage == 1) {
                getViewState().showLoading(true);
            } else {
                getViewState().showLoadMore(false);
                getViewState().showFooter(true);
            }
            Single request = this.exchangesRepository.getExchanges(this.fiatCurrency, this.query, this.currentPage);
            // Subscribe to the request after a one-second timer.
            TimeUnit unit = TimeUnit.SECONDS;
            Scheduler scheduler = Schedulers.io();
            if (request == null) {
                throw null;
            }
            ObjectHelper.requireNonNull(unit, "unit is null");
            ObjectHelper.requireNonNull(scheduler, "scheduler is null");
            ObservableTimer timer = new ObservableTimer(Math.max(1L, 0L), unit, scheduler);
            ObjectHelper.requireNonNull(timer, "other is null");
            // SingleDelayWithObservable subscribes to the request only after the timer fires.
            // Disposing within that second, as onQueryChanged does on each new query, drops the
            // older query before its request starts.
            this.searchDisposable = new SingleDelayWithObservable<>(request, timer).map(new Function() {
                @Override
                public Object apply(Object o) {
                    ExchangesResponse exchangesResponse = (ExchangesResponse) o;
                    if (exchangesResponse == null) {
                        Intrinsics.checkNotNullParameter(null, "exchangesResponse");
                        throw null;
                    }
                    ExchangeSearchPresenter presenter = ExchangeSearchPresenter.this;
                    String currencySymbol = presenter.currenciesRepository.getCurrencySymbol(presenter.fiatCurrency);
                    List<ListItem.ExchangeItem> mapped = presenter.exchangeMapper.mapExchanges(exchangesResponse.exchanges, presenter.displayFormat, currencySymbol);
                    // Page 1 replaces the rows and later pages append. For example, 20 rows from
                    // page 1 plus 15 from page 2 send 35 rows to showItems.
                    if (presenter.currentPage == 1) {
                        presenter.items.clear();
                    }
                    presenter.items.addAll(mapped);
                    // The response carries the exchanges and pageCount, and the second value is
                    // the whole accumulated row list.
                    return new Pair<>(exchangesResponse, presenter.items);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                @Override
                public void accept(Object result) {
                    Pair pair = (Pair) result;
                    ExchangesResponse exchangesResponse = (ExchangesResponse) pair.getFirst();
                    List<ListItem> items = (List) pair.getSecond();
                    ExchangeSearchPresenter.hideProgress(ExchangeSearchPresenter.this);
                    if (ExchangeSearchPresenter.this.currentPage == 1) {
                        ExchangeSearchPresenter.this.getViewState().hideNoResult();
                    } else {
                        ExchangeSearchPresenter.this.getViewState().showLoadMore(false);
                    }
                    ExchangeSearchPresenter.this.foundExchanges.addAll(exchangesResponse.exchanges);
                    ExchangeSearchPresenter.this.pageCount = exchangesResponse.pageCount;
                    // A later page or any non-empty result hides the no-result panel; only an
                    // empty first page shows it.
                    if (ExchangeSearchPresenter.this.currentPage != 1 || !items.isEmpty()) {
                        ExchangeSearchPresenter.this.getViewState().showNoResult(false);
                        ExchangeSearchPresenter.this.getViewState().showItems(items);
                    } else {
                        ExchangeSearchPresenter.this.getViewState().showNoResult(true);
                        // the previous query's rows go with it
                        ExchangeSearchPresenter.this.getViewState().showItems(items);
                    }
                    ExchangeSearchPresenter.this.isLoaded = true;
                    // hasItems reflects the whole accumulated list, not just the newest page.
                    ExchangeSearchPresenter.this.hasItems = !items.isEmpty();
                    // Advancing makes the next load ask for the following page. With pageCount 3,
                    // currentPage becomes 4 after the third page, and ScrollListener stops asking.
                    ExchangeSearchPresenter.this.currentPage++;
                    ExchangeSearchPresenter.this.isLoading = false;
                }
            }, new Consumer() {
                @Override
                public void accept(Object result) {
                    Throwable throwable = (Throwable) result;
                    ExchangeSearchPresenter.hideProgress(ExchangeSearchPresenter.this);
                    ExchangeSearchPresenter exchangeSearchPresenter = ExchangeSearchPresenter.this;
                    Intrinsics.checkNotNullExpressionValue(throwable, "throwable");
                    ErrorType errorType = ErrorType.of(throwable);
                    // A failed first page shows the error panel. A failed later page only puts the
                    // adapter into its failed state, and currentPage stays, so the same page is
                    // asked for again.
                    if (exchangeSearchPresenter.currentPage == 1) {
                        exchangeSearchPresenter.getViewState().showError(errorType);
                    } else {
                        exchangeSearchPresenter.getViewState().showLoadMore(true);
                    }
                    // Clearing the flag lets a retry or scroll start a new load.
                    ExchangeSearchPresenter.this.isLoading = false;
                }
            });
        }
    }

    public final void onQueryChanged(String query) {
        if (query == null) {
            Intrinsics.checkNotNullParameter(null, "query");
            throw null;
        }
        // The button follows any non-empty query. Below three characters the method returns early,
        // so the old query, its results and any running request all stay; "bt" starts nothing and
        // "btc" starts a search.
        getViewState().showClearButton(query.length() > 0);
        if (query.length() < 3) {
            return;
        }
        Disposable subscription = this.searchDisposable;
        if (subscription != null) {
            subscription.dispose();
        }
        this.foundExchanges.clear();
        this.query = query;
        this.currentPage = 1;
        this.pageCount = 1;
        // The cancelled request never clears isLoading itself, so it is reset here or
        // loadExchanges would ignore the new query.
        this.isLoading = false;
        loadExchanges();
    }

    @Override
    public void onDestroy() {
        // Disposing the running request stops its callbacks from reaching the view after the
        // presenter is gone.
        super.onDestroy();
        Disposable subscription = this.searchDisposable;
        if (subscription != null) {
            subscription.dispose();
        }
    }
}
