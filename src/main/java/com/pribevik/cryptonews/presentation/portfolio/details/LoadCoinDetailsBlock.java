/*
 * Combines a stream of the portfolio's holdings with one server answer for the coin. Each time
 * both have a value, it turns them into a CoinDetails of formatted texts for the view. The coin
 * request is made once and stamped with its arrival time, so later holding emissions reuse the
 * same quote and the same update time. details reads the currency and profit mode on every call
 * and divides every money value by that currency's rate.
 */
package com.pribevik.cryptonews.presentation.portfolio.details;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.pribevik.cryptonews.domain.ProfitMode;

import java.text.DateFormat;
import java.util.Date;

import app.common.core.presentation.portfolio.details.model.CoinDetails;
import app.core.main.model.coins.CoinEntity;
import app.core.shared.data.entity.portfolio.CoinHolding;
import app.core.shared.data.entity.portfolio.CoinQuote;
import app.core.shared.data.entity.portfolio.HoldingPurchase;
import app.core.shared.presentation.portfolio.calculator.PortfolioCalculator;
import app.main.core.util.NumberFormatter;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.Timed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import timber.log.Timber;

/**
 * The block that loads the holding from the database and the coin from the server (in USD, as the
 * portfolio's calculator takes it) and shows their figures in the chosen currency, again whenever
 * the holding's purchases change.
 */
final class LoadCoinDetailsBlock implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final PortfolioCoinDetailsPresenter presenter;

    LoadCoinDetailsBlock(PortfolioCoinDetailsPresenter presenter, Continuation<? super Unit> continuation) {
        this.presenter = presenter;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // Flattens every emitted list and keeps the holding whose id matches, so each new list
        // yields that holding again. A list without it emits nothing.
        Flowable<CoinHolding> holding = presenter.portfolioInteractor.getCoins()
                .concatMapIterable(holdings -> holdings)
                .filter(coin -> coin.getId().equals(presenter.portfolioCoinId));
        // timestamp records when the answer arrived, in milliseconds, and that time becomes the
        // update date shown.
        Flowable<Timed<CoinEntity>> coin = presenter.coinsRepository.getCoin(presenter.coinId, "USD").toFlowable().timestamp();
        // combineLatest waits for one value from each side. After that it re-runs details on every
        // new holding with the last coin answer.
        presenter.disposables.add(Flowable.combineLatest(holding, coin, this::details)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(presenter.getViewState()::showCoinDetails, Timber::e));
        return Unit.INSTANCE;
    }

    /** The figures as the portfolio's rows compute them: value and profit over the chosen profit period. */
    private CoinDetails details(CoinHolding holding, Timed<CoinEntity> answer) {
        CoinEntity coin = answer.value();
        String currency = presenter.preferences.getCurrency();
        ProfitMode profitMode = presenter.preferences.getPortfolioProfitMode();
        CoinQuote quote = new CoinQuote(coin.id, coin.price, coin.name, coin.symbol, coin.image,
                coin.percentChange1h, coin.percentChange24h, coin.percentChange7d);
        PortfolioCalculator calculator = presenter.portfolioCalculator;
        double rate = presenter.currenciesRepository.getRate(currency);
        String sign = presenter.currenciesRepository.getSymbol(currency) + " ";
        double amount = 0;
        for (HoldingPurchase purchase : holding.getPurchases()) {
            amount += purchase.getAmount();
        }
        // The pair's first value is used as the invested sum and its second as the current value,
        // both for the chosen profit mode.
        kotlin.Pair<Double, Double> investedAndValue = calculator.calculate(holding, currency, profitMode, quote);
        double balance = investedAndValue.getSecond() / rate;
        double invested = investedAndValue.getFirst() / rate;
        // The PURCHASE mode's first value is the money paid, and it is taken whatever profit mode
        // is chosen, so the average price doesn't depend on that setting.
        double spent = calculator.calculate(holding, currency, ProfitMode.PURCHASE, quote).getFirst() / rate;
        // A holding with no amount gets an average price of 0 instead of a division by zero. For
        // example, 300 spent over 2 coins gives 150.
        double avgPrice = amount == 0 ? 0 : spent / amount;
        double price = coin.price / rate;
        double profit = calculator.calculateProfit(balance, invested);
        // The text holds the profit, then the currency sign without its trailing space, then the
        // percent in brackets.
        SpannableString profitText = new SpannableString(NumberFormatter.format(profit, 2, true) + " " + sign.trim()
                + " (" + NumberFormatter.format(calculator.calculateProfitPercent(balance, invested), 2, true) + "%)");
        // A zero profit keeps the default colour. Otherwise the whole text takes the positive or
        // negative colour.
        if (profit != 0) {
            int color = profit > 0 ? presenter.portfolioResources.getPositiveColor() : presenter.portfolioResources.getNegativeColor();
            profitText.setSpan(new ForegroundColorSpan(color), 0, profitText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The amount shows 8 decimals and market cap and volume show none. Other money values use
        // the count getDecimals picks for the value and currency. A missing description becomes an
        // empty text.
        return new CoinDetails(profitMode, coin.image, coin.symbol, coin.name,
                NumberFormatter.format(amount, 8),
                sign + NumberFormatter.format(balance, PortfolioCalculator.getDecimals(balance, currency)),
                profitText,
                sign + NumberFormatter.format(avgPrice, PortfolioCalculator.getDecimals(avgPrice, currency)),
                sign + NumberFormatter.format(price, PortfolioCalculator.getDecimals(price, currency)),
                sign + NumberFormatter.format(coin.marketCap / rate, 0),
                sign + NumberFormatter.format(coin.volume24h / rate, 0),
                DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(answer.time())),
                coin.description != null ? coin.description : "");
    }
}
