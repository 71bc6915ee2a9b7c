/*
 * Builds the exchange screen's pager. The constructor fills the base adapter's fragments list with
 * a single information page. getPageTitle reads that tab's text from the app's string resources
 * through the context kept at construction.
 */
package app.main.core.presentation.exchanges;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.cryptonews.R;
import com.pribevik.cryptonews.presentation.exchanges.info.ExchangeInformationFragment;

import app.main.core.domain.model.exchange.Exchange;
import app.news.core.base.pager.BasePagerAdapter;

/** The exchange screen's tabs: its information. */
public class ExchangePagerAdapter extends BasePagerAdapter {
    private final Context context;

    public ExchangePagerAdapter(FragmentManager fragmentManager, Context context, Exchange exchange) {
        super(fragmentManager);
        this.context = context;
        fragments.add(new ExchangeInformationFragment());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(R.string.exchanges_info_tab);
    }
}
