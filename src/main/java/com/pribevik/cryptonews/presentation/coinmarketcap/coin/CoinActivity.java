/*
 * Shows one coin's screen: a toolbar with the coin name, a pin toggle, a portfolio button and a
 * tabbed pager of coin pages built by CoinPagerAdapter. The coin id, slug, name and show-alerts
 * choice arrive as intent extras written by createIntent and are read at the start of onCreate.
 * User actions go to CoinPresenter as coroutine tasks launched in its scope. The presenter calls
 * back through the CoinView methods to set the pin state and the portfolio icon and to open other
 * screens. The pager listener and the resume and pause callbacks tell the current page, when it
 * implements ErrorDisplay, that it has been shown or hidden.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.coin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.shared.core.ViewIds;
import com.pribevik.cryptonews.analytics.Analytics;
import app.news.core.base.BaseActivity2;
import com.pribevik.cryptonews.base.ErrorDisplay;
import app.shared.core.ui.market.coin.AddToPortfolioTask;
import app.shared.core.ui.market.coin.CoinView;
import app.shared.core.ui.market.coin.EditPortfolioTask;
import app.shared.core.ui.market.coin.PinEventParams;
import app.shared.core.ui.market.coin.TogglePinTask;
import app.shared.core.ui.market.coin.pager.CoinPagerAdapter;

import com.cryptonews.R;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.presentation.portfolio.add.AddCoinActivity;
import com.pribevik.cryptonews.presentation.portfolio.coin.PortfolioCoinActivity;
import com.pribevik.cryptonews.presentation.subscription.SubscriptionActivity;
import com.google.android.material.tabs.TabLayout;

import app.common.android.support.helpers.ActivityInjector;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import moxy.presenter.InjectPresenter;

public final class CoinActivity extends BaseActivity2 implements CoinView {

    /**
     * True when the intent asked to open on the alerts tab; it decides the start page in onCreate.
     */
    public boolean showAlerts;

    /**
     * Lazily created map from view id to found view, filled by findCachedView.
     */
    public HashMap viewCache;

    @InjectPresenter
    public CoinPresenter presenter;

    /**
     * Throws if the Moxy binder has not yet assigned the presenter.
     */
    public CoinPresenter getPresenter() {
        CoinPresenter coinPresenter = this.presenter;
        if (coinPresenter == null) Intrinsics.throwUninitializedPropertyAccessException("presenter");
        return coinPresenter;
    }

    @Override
    public void setPinned(boolean pinned) {
        View pinCheckBox = findCachedView(ViewIds.pinCheckBox);
        Intrinsics.checkNotNullExpressionValue(pinCheckBox, "pinCheckBox");
        pinCheckBox.setActivated(pinned);
    }

    @Override
    public void setPortfolioIcon(boolean inPortfolio) {
        ImageView portfolioImageView;
        // Each call swaps both the icon and the click action: an edit task when the coin is in the
        // portfolio, an add task otherwise. The page passed to the task is read at click time, not
        // when the icon was set.
        if (inPortfolio) {
            portfolioImageView = (ImageView) findCachedView(ViewIds.portfolioImageView);
            portfolioImageView.setImageResource(R.drawable.ic_portfolio_edit);
            portfolioImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CoinPresenter coinPresenter = getPresenter();
                    int page = currentPage;
                    BuildersKt.launch(coinPresenter.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EditPortfolioTask(coinPresenter, page, null));
                }
            });
        } else {
            portfolioImageView = (ImageView) findCachedView(ViewIds.portfolioImageView);
            portfolioImageView.setImageResource(R.drawable.ic_portfolio_add);
            portfolioImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CoinPresenter coinPresenter = getPresenter();
                    int page = currentPage;
                    BuildersKt.launch(coinPresenter.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AddToPortfolioTask(coinPresenter, page, null));
                }
            });
        }
    }
    @Override
    public void openSubscription() {
        startActivity(SubscriptionActivity.createIntent(this, 1));
    }

    @Override
    public void openAddCoin(int coinId) {
        startActivity(AddCoinActivity.createIntent(this, coinId, 2));
    }

    @Override
    public void openPortfolioCoin(String itemId, int coinId) {
        startActivity(PortfolioCoinActivity.createIntent(this, itemId, coinId, 1));
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // currentPage still holds the previous page here, so the old page is told it is hidden
            // before the new one is told it is shown. currentPage is updated last.
            Fragment oldPage = (Fragment) pagerAdapter.getFragment(currentPage);
            ErrorDisplay previousDisplay = (ErrorDisplay) (oldPage instanceof ErrorDisplay ? oldPage : null);
            if (previousDisplay != null) {
                previousDisplay.onPageHidden();
            }

            Fragment newPage = (Fragment) pagerAdapter.fragments.get(position);
            ErrorDisplay nextDisplay = (ErrorDisplay) (newPage instanceof ErrorDisplay ? newPage : null);
            if (nextDisplay != null) {
                nextDisplay.onPageShown();
            }

            currentPage = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    private static final String EXTRA_COIN_ID = "extra_coin_id";
    private static final String EXTRA_COIN_SLUG = "extra_coin_slug";
    private static final String EXTRA_COIN_NAME = "extra_coin_name";
    private static final String EXTRA_COIN_SYMBOL = "extra_coin_symbol";
    public static final String EXTRA_SHOW_ALERTS = "extra_show_alerts";

    public CoinPagerAdapter pagerAdapter;

    /**
     * Stays -1 when the intent carries no coin id.
     */
    public int coinId = -1;

    public String coinSlug = "";

    public String coinName = "";

    public int currentPage;

    /**
     * Set by ActivityInjector.inject; the presenter binder reads it to create the presenter and
     * throws while it is unset.
     */
    public javax.inject.Provider<CoinPresenter> presenterProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        coinId = intent.getIntExtra(EXTRA_COIN_ID, -1);
        // A missing string extra leaves the field null rather than at its empty default, since
        // getStringExtra returns null for an absent key.
        coinSlug = intent.getStringExtra(EXTRA_COIN_SLUG);
        coinName = intent.getStringExtra(EXTRA_COIN_NAME);
        showAlerts = intent.getBooleanExtra(EXTRA_SHOW_ALERTS, false);
        // Injection runs before super.onCreate; the binder's providePresenter reads
        // presenterProvider and throws if it is still unset.
        ActivityInjector.inject(this);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_coin);
        Toolbar toolbar = (Toolbar) findCachedView(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView titleTextView = (TextView) findCachedView(ViewIds.toolbarTitleTextView);
        Intrinsics.checkNotNullExpressionValue(titleTextView, "toolbarTitleTextView");
        titleTextView.setText(coinName);
        findCachedView(ViewIds.pinClickable).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CoinPresenter coinPresenter = getPresenter();
                View checkbox = findCachedView(ViewIds.pinCheckBox);
                // The requested pin state is the inverse of the checkbox's activated state; for
                // example, an activated checkbox sends pinned = false. This handler does not
                // change the checkbox itself; setPinned does.
                boolean pinned = !checkbox.isActivated();
                int page = currentPage;
                BuildersKt.launch(coinPresenter.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TogglePinTask(coinPresenter, pinned, null));
                coinPresenter.analytics.logEvent("FixItem", new PinEventParams(coinPresenter, pinned, page));
            }
        });
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        // Built after setContentView and before the pager lookup; the page listener and the resume
        // and pause callbacks share this adapter.
        this.pagerAdapter = new CoinPagerAdapter(supportFragmentManager, this, coinId, coinSlug);
        ViewPager pager = (ViewPager) this.findCachedView(ViewIds.viewPager);
        CoinPagerAdapter adapter = pagerAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pagerAdapter");
        }
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(pageChangeListener);
        TabLayout tabLayout = (TabLayout) this.findCachedView(ViewIds.tabLayout);
        tabLayout.setupWithViewPager(pager);
        // Opens on the tab at index 2 when showAlerts is set, otherwise on the first tab.
        // currentPage is assigned directly after the jump so the callbacks find the start page.
        int startPage = 0;
        if (showAlerts) {
            startPage = 2;
        }

        pager.setCurrentItem(startPage, false);
        currentPage = startPage;
        Analytics analytics = App.getAppComponent().analytics();
        // Only the two possible start pages are tracked here: index 0 as the coin profile and
        // index 2 as alerts.
        if (currentPage == 0) {
            analytics.trackScreen("MarketCap Coin Profile");
        } else if (currentPage == 2) {
            analytics.trackScreen("MarketCap Alerts");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming tells the current page it is visible and onPause reverses this, matching the
        // show and hide calls the pager listener makes on tab changes.
        Fragment currentFragment = pagerAdapter.getFragment(currentPage);
        ErrorDisplay errorDisplayView = (ErrorDisplay) (currentFragment instanceof ErrorDisplay ? currentFragment : null);
        if (errorDisplayView != null) {
            errorDisplayView.onPageShown();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Fragment currentFragment = pagerAdapter.getFragment(currentPage);
        ErrorDisplay errorDisplayView = (ErrorDisplay) (currentFragment instanceof ErrorDisplay ? currentFragment : null);
        if (errorDisplayView != null) {
            errorDisplayView.onPageHidden();
        }
    }


    /**
     * Returns the view for an id and searches the layout only when the cache has no non-null
     * entry. A null result is stored, but it is looked up again on the next call because a stored
     * null reads as a miss.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Builds the intent that onCreate reads back. Context, slug, name and symbol must be non-null,
     * or it throws before the intent is created.
     */
    public static final Intent createIntent(Context context, int coinId, String coinSlug,
                                            String coinName, String coinSymbol, boolean showAlerts) {
        if (context == null) {
            Intrinsics.throwNpe("context");
        }

        if (coinSlug == null) {
            Intrinsics.throwNpe("coinSlug");
        }

        if (coinName == null) {
            Intrinsics.throwNpe("coinName");
        }

        if (coinSymbol == null) {
            Intrinsics.throwNpe("coinSymbol");
        }

        Intent intent = new Intent(context, CoinActivity.class);
        intent.putExtra(EXTRA_COIN_ID, coinId);
        intent.putExtra(EXTRA_COIN_SLUG, coinSlug);
        intent.putExtra(EXTRA_COIN_NAME, coinName);
        intent.putExtra(EXTRA_COIN_SYMBOL, coinSymbol);
        intent.putExtra(EXTRA_SHOW_ALERTS, showAlerts);
        return intent;
    }
}
