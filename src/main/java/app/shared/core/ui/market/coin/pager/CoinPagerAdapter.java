/*
 * Gives the coin screen's pager three fragments and three titles, built once in the constructor
 * and handed to the base adapter.
 */
package app.shared.core.ui.market.coin.pager;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.cryptonews.R;
import com.pribevik.cryptonews.presentation.coinmarketcap.coininfo.CoinInformationFragment;
import com.pribevik.cryptonews.presentation.coinmarketcap.exchanges.CoinExchangesFragment;

import java.util.Arrays;

import app.client.core.base.pager.BaseFragmentPagerAdapter;

/** The coin screen's tabs: information, exchanges and alerts, made once and kept. */
public class CoinPagerAdapter extends BaseFragmentPagerAdapter {
    public CoinPagerAdapter(FragmentManager fm, Context context, int coinId, String coinSlug) {
        // The two lists pair by position, so the titles must stay in the same order as the
        // fragments, and a new tab needs an entry in both.
        super(fm, Arrays.asList(new CoinInformationFragment(), new CoinExchangesFragment(),
                        com.pribevik.cryptonews.presentation.coinmarketcap.alerts.CoinAlertsFragment.Companion.newInstance(coinId, 0)),
                Arrays.asList(context.getString(R.string.coin_tab_info), context.getString(R.string.coin_tab_exchanges),
                        context.getString(R.string.coin_tab_alerts)));
    }
}
