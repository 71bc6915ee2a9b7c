/*
 * Builds the two-tab pager for a portfolio coin. The details page comes from its factory, and the
 * purchases page gets the ids as arguments. Tab titles are read from string resources in the same
 * order as the pages.
 */
package app.client.core.presentation.portfolio.coin.pager;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cryptonews.R;
import com.pribevik.cryptonews.presentation.portfolio.details.PortfolioCoinDetailsFragment;
import com.pribevik.cryptonews.presentation.portfolio.purchases.PurchasesFragment;

import java.util.Arrays;

import app.client.core.base.pager.BaseFragmentPagerAdapter;

/** The portfolio coin screen's tabs: the coin's profile and its purchases. */
public class PortfolioCoinPagerAdapter extends BaseFragmentPagerAdapter {
    public PortfolioCoinPagerAdapter(FragmentManager fm, Context context, String portfolioCoinId, int coinId, int fromScreen) {
        // Pages and titles are paired by index, so reordering one list requires reordering the
        // other.
        super(fm, Arrays.asList(
                PortfolioCoinDetailsFragment.newInstance(portfolioCoinId, coinId),
                purchases(portfolioCoinId, coinId)),
                Arrays.asList(context.getString(R.string.portfolio_coin_tab_profile),
                        context.getString(R.string.portfolio_coin_tab_purchases)));
    }

    /** The page at a position once the pager has added it; before that it has no presenter to tell that it shows. */
    @Override
    public Fragment getFragment(int position) {
        Fragment fragment = super.getFragment(position);
        // A page that exists but is not yet added also yields null, so callers must handle null at
        // every position.
        return fragment != null && fragment.isAdded() ? fragment : null;
    }

    /** The purchases tab, with the ids that its presenter binder reads. */
    private static Fragment purchases(String portfolioCoinId, int coinId) {
        Bundle arguments = new Bundle();
        // The keys are plain strings, so a rename here has to be matched wherever these arguments
        // are read.
        arguments.putString("arg_portfolio_coin_id", portfolioCoinId);
        arguments.putInt("arg_coin_id", coinId);
        Fragment fragment = new PurchasesFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
}
