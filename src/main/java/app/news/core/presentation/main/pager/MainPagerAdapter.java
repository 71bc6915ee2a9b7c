/*
 * Builds the main pager's fixed page list at construction, adding fragments to the inherited
 * fragments list in display order.
 */
package app.news.core.presentation.main.pager;

import com.pribevik.cryptonews.presentation.portfolio.coins.PortfolioFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pribevik.cryptonews.presentation.exchanges.list.ExchangesFragment;
import com.pribevik.cryptonews.presentation.coinmarketcap.coins.CoinsFragment;
import com.pribevik.cryptonews.presentation.settings.SettingsFragment;
import com.pribevik.cryptonews.presentation.tabs.TabsFragment;

import app.news.core.base.pager.BasePagerAdapter;

/**
 * The main screen's pages: news tabs, coins, portfolio, exchanges (when enabled) and settings.
 * Without exchanges the settings page moves up to position 3, where the pager's clamp takes
 * MainActivity.switchTab's 4.
 */
public class MainPagerAdapter extends BasePagerAdapter {

    public MainPagerAdapter(FragmentManager fragmentManager, boolean exchangesEnabled) {
        super(fragmentManager);
        fragments.add(new TabsFragment());
        fragments.add(new CoinsFragment());
        fragments.add(new PortfolioFragment());
        // This is the only optional page. When it is left out, every page after it moves down one
        // position, so any code that picks pages by index depends on the same flag.
        if (exchangesEnabled) {
            fragments.add(new ExchangesFragment());
        }
        fragments.add(new SettingsFragment());
    }
}
