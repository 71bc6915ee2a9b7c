/*
 * Turns a pair of stored purchases and a sort type into the rows of the purchases list. For each
 * purchase it computes the cost and, when the coin has a quote, a profit via PortfolioCalculator
 * on a one-purchase holding. It then formats the numbers with the currency symbol and colours the
 * profit. The coin id, repositories and colours all come from the presenter. The call blocks its
 * thread until the coin information stream emits.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchases;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.pribevik.cryptonews.domain.ProfitMode;
import com.pribevik.cryptonews.presentation.portfolio.purchases.model.PurchaseListItem;
import com.pribevik.cryptonews.presentation.portfolio.purchases.model.PurchasesSortType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.core.shared.data.entity.portfolio.CoinHolding;
import app.core.shared.data.entity.portfolio.CoinQuote;
import app.core.shared.data.entity.portfolio.HoldingPurchase;
import app.core.shared.presentation.portfolio.calculator.PortfolioCalculator;
import app.main.core.presentation.list.CoinItem;
import app.main.core.util.NumberFormatter;
import app.shared.common.domain.entity.portfolio.CoinPurchase;
import io.reactivex.functions.Function;
import kotlin.Pair;

/**
 * The coin's purchases with their cost, value at the coin's stored quote and profit, each in the
 * purchase's currency, in the chosen order: the sort row first, the add row last.
 */
public final class PurchasesMapper implements Function<Pair<List<CoinPurchase>, PurchasesSortType>, List<CoinItem>> {
    private final PurchasesPresenter presenter;

    public PurchasesMapper(PurchasesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public List<CoinItem> apply(Pair<List<CoinPurchase>, PurchasesSortType> data) {
        PurchasesSortType sortType = data.getSecond();
        CoinQuote quote = null;
        // blockingFirst waits for the first list of quotes. If several share the coin id the last
        // one wins; if none matches, quote stays null and every profit is 0.
        for (CoinQuote q : presenter.coinInformationRepository.getCoinsInformation().blockingFirst()) {
            if (q.getId() == presenter.coinId) {
                quote = q;
            }
        }
        // One calculator serves all purchases and is built on the same currencies repository used
        // for rates and symbols.
        PortfolioCalculator calculator = new PortfolioCalculator(presenter.currenciesRepository);
        List<PurchaseListItem.Purchase> purchases = new ArrayList<>();
        for (CoinPurchase p : data.getFirst()) {
            // The rate of the purchase's own currency; the calculator's two figures are divided by
            // it below.
            double rate = presenter.currenciesRepository.getRate(p.currency);
            // Cost stays in the purchase's currency with no rate applied: 2 coins at 150 give 300.
            double cost = p.quantity * p.price;
            double profit = 0.0;
            if (quote != null) {
                // Each purchase is priced as the only purchase of a holding, so its profit is its
                // own and not the coin's total.
                CoinHolding holding = new CoinHolding(presenter.portfolioCoinId, presenter.coinId,
                        Collections.singletonList(new HoldingPurchase(p.id, p.quantity, p.price, p.currency)), 0);
                Pair<Double, Double> investedAndValue = calculator.calculate(holding, p.currency, ProfitMode.PURCHASE, quote);
                // The second element of the pair is passed first and the first element second.
                // Both are divided by the same rate before calculateProfit gets them.
                profit = calculator.calculateProfit(investedAndValue.getSecond() / rate, investedAndValue.getFirst() / rate);
            }
            String symbol = presenter.currenciesRepository.getSymbol(p.currency);
            SpannableString profitText = new SpannableString(NumberFormatter.format(profit, 2, true) + " " + symbol);
            // A profit of exactly 0 stays uncoloured, and that includes every purchase when the
            // coin has no quote. Below 0 takes the negative colour and above 0 the positive; the
            // span covers the number and the symbol.
            if (profit != 0.0) {
                profitText.setSpan(new ForegroundColorSpan(profit < 0 ? presenter.purchasesResources.getNegativeColor()
                        : presenter.purchasesResources.getPositiveColor()), 0, profitText.length(), 0);
            }
            // The raw numbers are kept for sorting and the texts for display and diffing, since
            // Purchase.equals compares the texts.
            purchases.add(new PurchaseListItem.Purchase(p.id, p.name, p.quantity, p.price, cost, profit, p.position,
                    NumberFormatter.format(p.quantity, 0, false, 8),
                    symbol + " " + NumberFormatter.format(p.price, PortfolioCalculator.getDecimals(p.price, p.currency)),
                    symbol + " " + NumberFormatter.format(cost, PortfolioCalculator.getDecimals(cost, p.currency)),
                    profitText));
        }
        // Only the Purchase rows are sorted, before the Sort and Add rows are added, so those
        // always stay first and last.
        sort(purchases, sortType);
        List<CoinItem> items = new ArrayList<>();
        items.add(new PurchaseListItem.Sort(sortType));
        items.addAll(purchases);
        items.add(new PurchaseListItem.Add());
        return items;
    }

    /** DATE keeps the stored order (or reverses it), USER orders by the dragged positions. */
    static void sort(List<PurchaseListItem.Purchase> purchases, PurchasesSortType sortType) {
        Comparator<PurchaseListItem.Purchase> order;
        switch (sortType) {
            // Names compare ignoring case. Each pair of directions shares one ascending
            // comparator, and DESC comes from the reversal below.
            case NAME_ASC: case NAME_DESC: order = Comparator.comparing(p -> p.name, String.CASE_INSENSITIVE_ORDER); break;
            case QUANTITY_ASC: case QUANTITY_DESC: order = Comparator.comparingDouble(p -> p.quantity); break;
            case PRICE_ASC: case PRICE_DESC: order = Comparator.comparingDouble(p -> p.price); break;
            case COST_ASC: case COST_DESC: order = Comparator.comparingDouble(p -> p.cost); break;
            case PROFIT_ASC: case PROFIT_DESC: order = Comparator.comparingDouble(p -> p.profit); break;
            // USER orders by stored positions ascending and is never reversed, as its direction is
            // empty.
            case USER: order = Comparator.comparingInt(p -> p.position); break;
            // DATE_ASC and DATE_DESC land here and leave the incoming order untouched.
            default: order = null;
        }
        if (order != null) {
            // List.sort is stable, so purchases with equal keys keep their incoming order before
            // any reversal.
            purchases.sort(order);
        }
        // Reversing the ascending result gives descending order: quantities 3, 1, 2 sort to 1, 2,
        // 3 and become 3, 2, 1 under QUANTITY_DESC. DATE_DESC simply reverses the incoming order,
        // and ties end up reversed too.
        if (sortType.getDirection().equals("DESC")) {
            Collections.reverse(purchases);
        }
    }
}
