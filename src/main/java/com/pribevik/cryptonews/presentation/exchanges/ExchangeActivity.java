/*
 * Shows one Exchange, passed in through the launching Intent, as a screen title above a tabbed
 * ViewPager whose pages come from ExchangePagerAdapter. createIntent stores the exchange under
 * "extra_exchange" and onCreate reads it back with the same key, so the two must agree.
 * currentPosition tracks the selected tab. The page-change listener, onResume and onPause use it
 * to tell the current page, when it implements ErrorDisplay, that it has become visible or hidden.
 * Views are looked up through findCachedView and kept in viewCache.
 */
package com.pribevik.cryptonews.presentation.exchanges;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.shared.core.ViewIds;
import app.main.core.domain.model.exchange.Exchange;
import app.main.core.presentation.exchanges.ExchangePagerAdapter;
import app.shared.core.base.BaseActivity;
import com.pribevik.cryptonews.base.ErrorDisplay;

import com.cryptonews.R;
import com.google.android.material.tabs.TabLayout;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class ExchangeActivity extends BaseActivity {
    public Exchange exchange;
    public ExchangePagerAdapter pagerAdapter;
    /**
     * Index of the tab last reported as selected. It starts at 0, so the first page counts as
     * current before any selection event arrives.
     */
    public int currentPosition;
    /**
     * Created lazily by findCachedView; maps a view id to the view found for it.
     */
    public HashMap<Integer, View> viewCache;

    /**
     * Throws if either argument is null. The exchange is stored as a Parcelable extra, so onCreate
     * can read it back with getParcelableExtra.
     */
    public static final Intent createIntent(Context context, Exchange exchange) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(exchange, "exchange");
        Intent intent = new Intent(context, ExchangeActivity.class);
        intent.putExtra("extra_exchange", exchange);
        return intent;
    }

    /**
     * Each view is looked up once and reused after that. A miss still stores whatever findViewById
     * returned, but a cached null counts as a miss, so an id that is not in the layout is searched
     * again on every call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view == null) {
            View found = findViewById(id);
            viewCache.put(id, found);
            view = found;
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the first findCachedView call, or findViewById finds
        // nothing.
        setContentView(R.layout.activity_exchange);
        Toolbar toolbar = (Toolbar) findCachedView(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        // The navigation icon goes through onBackPressed, so it behaves the same as the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ExchangeActivity.this.onBackPressed();
            }
        });
        Parcelable parcelableExtra = getIntent().getParcelableExtra("extra_exchange");
        // Throws when the extra is missing, so this activity must be started with the Intent built
        // by createIntent.
        Intrinsics.checkExpressionValueIsNotNull(parcelableExtra, "intent.getParcelableExtra(EXTRA_EXCHANGE)");
        this.exchange = (Exchange) parcelableExtra;
        Exchange exchange = this.exchange;
        if (exchange != null) {
            setTitle(exchange.name);
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "supportFragmentManager");
            Exchange pagerExchange = this.exchange;
            if (pagerExchange != null) {
                // The pages are built from the fragment manager, this activity and the exchange.
                this.pagerAdapter = new ExchangePagerAdapter(supportFragmentManager, this, pagerExchange);
                ViewPager viewPager = (ViewPager) findCachedView(ViewIds.viewPager);
                ExchangePagerAdapter exchangePagerAdapter = this.pagerAdapter;
                if (exchangePagerAdapter != null) {
                    viewPager.setAdapter(exchangePagerAdapter);
                    // Only onPageSelected acts; the scroll callbacks are left empty.
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrollStateChanged(int state) {}

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

                        @Override
                        public void onPageSelected(int position) {
                            ExchangeActivity activity = ExchangeActivity.this;
                            ExchangePagerAdapter adapter = activity.pagerAdapter;
                            if (adapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("pagerAdapter");
                                throw null;
                            }
                            // The page being left is hidden before the newly selected one is shown.
                            Fragment previousFragment = adapter.getFragment(activity.currentPosition);
                            // A page that does not implement ErrorDisplay is skipped, not
                            // rejected.
                            ErrorDisplay previousPage = previousFragment instanceof ErrorDisplay ? (ErrorDisplay) previousFragment : null;
                            if (previousPage != null) {
                                previousPage.onPageHidden();
                            }
                            ExchangePagerAdapter currentAdapter = ExchangeActivity.this.pagerAdapter;
                            if (currentAdapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("pagerAdapter");
                                throw null;
                            }
                            // Example: switching from tab 0 to tab 2 calls onPageHidden on page 0,
                            // then onPageShown on page 2, then stores 2, so the next switch hides
                            // page 2.
                            Fragment selectedFragment = currentAdapter.fragments.get(position);
                            ErrorDisplay selectedPage = selectedFragment instanceof ErrorDisplay ? (ErrorDisplay) selectedFragment : null;
                            if (selectedPage != null) {
                                selectedPage.onPageShown();
                            }
                            ExchangeActivity.this.currentPosition = position;
                        }
                    });
                    ((TabLayout) findCachedView(ViewIds.tabLayout)).setupWithViewPager(viewPager);
                    // TabLayout takes its tabs from the adapter attached above, so
                    // setupWithViewPager has to run after setAdapter.
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("pagerAdapter");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("exchange");
            throw null;
        }
        // A null exchange extra makes onCreate throw instead of showing an empty screen.
        Intrinsics.throwUninitializedPropertyAccessException("exchange");
        throw null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming announces the current page as shown again; onPause sends the matching hidden
        // call, so each visible stretch gets one shown and one hidden call.
        ExchangePagerAdapter exchangePagerAdapter = this.pagerAdapter;
        if (exchangePagerAdapter != null) {
            Fragment fragment = exchangePagerAdapter.getFragment(this.currentPosition);
            if (!(fragment instanceof ErrorDisplay)) {
                fragment = null;
            }
            ErrorDisplay errorDisplay = (ErrorDisplay) fragment;
            if (errorDisplay != null) {
                errorDisplay.onPageShown();
                return;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("pagerAdapter");
        throw null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: the page current when the activity pauses is told it is hidden.
        ExchangePagerAdapter exchangePagerAdapter = this.pagerAdapter;
        if (exchangePagerAdapter != null) {
            Fragment fragment = exchangePagerAdapter.getFragment(this.currentPosition);
            if (!(fragment instanceof ErrorDisplay)) {
                fragment = null;
            }
            ErrorDisplay errorDisplay = (ErrorDisplay) fragment;
            if (errorDisplay != null) {
                errorDisplay.onPageHidden();
                return;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("pagerAdapter");
        throw null;
    }
}
