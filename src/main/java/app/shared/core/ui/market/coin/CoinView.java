/*
 * The coin screen's calls from its presenter: pin and portfolio icon states, and the subscription,
 * add coin and portfolio coin screens.
 */
package app.shared.core.ui.market.coin;

import moxy.MvpView;

/** The coin screen: its pin and portfolio icons and the screens they open. */
public interface CoinView extends MvpView {
    void setPinned(boolean pinned);

    void setPortfolioIcon(boolean inPortfolio);

    void openSubscription();

    void openAddCoin(int coinId);

    void openPortfolioCoin(String itemId, int coinId);
}
