/*
 * Wraps each CoinView call as a named Command and passes it to apply. The strategy class decides
 * whether the command stays queued, and the name ties together the commands that replace one
 * another.
 */
package app.core.main.presentation.market.coin;

import app.client.core.ui.CommandViewState;
import app.shared.core.ui.market.coin.CoinView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/** Keeps the pin and portfolio icons for a view that attaches later; openings run once. */
public class CoinViewState extends CommandViewState<CoinView> implements CoinView {
    @Override
    public void setPinned(boolean pinned) {
        // AddToEndSingleStrategy keeps one command per name. After setPinned(true) and then
        // setPinned(false), a view that attaches later gets only false.
        apply(new Command<>("setPinned", AddToEndSingleStrategy.class, view -> view.setPinned(pinned)));
    }

    @Override
    public void setPortfolioIcon(boolean inPortfolio) {
        apply(new Command<>("setPortfolioIcon", AddToEndSingleStrategy.class, view -> view.setPortfolioIcon(inPortfolio)));
    }

    @Override
    public void openSubscription() {
        // All three openings share the name "open". Under OneExecutionStateStrategy a command
        // leaves the queue once a view has run it, so a screen opens only once.
        apply(new Command<>("open", OneExecutionStateStrategy.class, CoinView::openSubscription));
    }

    @Override
    public void openAddCoin(int coinId) {
        apply(new Command<>("open", OneExecutionStateStrategy.class, view -> view.openAddCoin(coinId)));
    }

    @Override
    public void openPortfolioCoin(String itemId, int coinId) {
        apply(new Command<>("open", OneExecutionStateStrategy.class, view -> view.openPortfolioCoin(itemId, coinId)));
    }
}
