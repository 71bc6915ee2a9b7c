package app.shared.core.ui.market.coin.pager;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cryptonews.R;
import com.pribevik.cryptonews.presentation.coinmarketcap.coininfo.CoinInformationFragment;
import com.pribevik.cryptonews.presentation.coinmarketcap.exchanges.CoinExchangesFragment;

import java.util.Arrays;
import java.util.List;

/** The coin screen's tabs: information, exchanges and alerts, made once and kept. */
public class CoinPagerAdapter extends FragmentPagerAdapter {
    public final List<Fragment> fragments;
    private final String[] titles;

    public CoinPagerAdapter(FragmentManager fm, Context context, int coinId, String coinSlug) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragments = Arrays.asList(new CoinInformationFragment(), new CoinExchangesFragment(),
                com.pribevik.cryptonews.presentation.coinmarketcap.alerts.CoinAlertsFragment.Companion.newInstance(coinId, 0));
        titles = new String[]{context.getString(R.string.coin_tab_info), context.getString(R.string.coin_tab_exchanges),
                context.getString(R.string.coin_tab_alerts)};
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
