/*
 * Screen for one coin in the user's portfolio: a toolbar, a tabbed pager and a delete menu item,
 * backed by a Moxy presenter. onCreate reads the ids from the intent that createIntent builds,
 * sets up the pager, picks the starting tab, logs a view event and starts loading the coin in the
 * presenter's coroutine scope. The field currentPage is shared by the page listener, the lifecycle
 * callbacks and the delete action, and only the listener changes it. The view contract is met
 * through showTitle, showDeleteConfirmation and close.
 */
package com.pribevik.cryptonews.presentation.portfolio.coin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.shared.core.ViewIds;
import com.pribevik.cryptonews.analytics.Analytics;
import app.news.core.base.BaseActivity2;
import com.pribevik.cryptonews.base.ErrorDisplay;
import app.client.core.base.PageChangeCallback;
import app.client.core.base.pager.BaseFragmentPagerAdapter;
import app.client.core.presentation.portfolio.coin.DeleteCoinBlock;
import app.client.core.presentation.portfolio.coin.LoadCoinBlock;
import app.client.core.presentation.portfolio.coin.PortfolioCoinView;
import app.client.core.presentation.portfolio.coin.pager.PortfolioCoinPagerAdapter;

import com.cryptonews.R;
import com.pribevik.cryptonews.App;
import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import moxy.presenter.InjectPresenter;

/**
 * Экран детальной информации о портфельной монете
 * */
public final class PortfolioCoinActivity extends BaseActivity2 implements PortfolioCoinView {
    /**
     * Id монеты из портфолио пользователя
     * */
    public String portfolioCoinId;

    /**
     * Id монеты
     * */
    public int coinId = -1;

    /**
     * Текущий открытый фрагмент
     * */
    public int currentPage;

    /**
     * Адаптер вкладок
     * */
    public PortfolioCoinPagerAdapter pagerAdapter;

    /**
     * Кэш найденных view по id
     * */
    public HashMap viewCache;

    /**
     * Presenter для управления данными экрана
     * */
    @InjectPresenter
    public PortfolioCoinPresenter presenter;

    /**
     * Закрывает текущий экран
     * */
    @Override
    public void close() {
        // Goes through the back-press path, so closing behaves like the user pressing Back.
        onBackPressed();
    }

    /**
     * Displays dialog for deleting a coin.
     *
     * @param name Coin name to ask about.
     * @param onClick Callback with Yes/No option.
     */
    @Override
    public void showDeleteConfirmation(
            String name,
            Function1<? super Boolean, Unit> onClick
    ) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The coin name fills the format placeholder of the confirmation text.
        String message = this.getString(R.string.portfolio_delete_coin_format, name);
        builder.setMessage(message);
        // The same callback goes to both buttons; ConfirmClickListener type 0 calls it with true
        // and type 1 with false, and each then dismisses the dialog.
        builder.setPositiveButton(R.string.yes, new ConfirmClickListener(0, onClick));
        builder.setNegativeButton(R.string.no, new ConfirmClickListener(1, onClick));
        builder.create().show();
    }

    /**
     * Отображает заголовок экрана
     * */
    @Override
    public void showTitle(String name) {
        setTitle(name);
    }

    /**
     * Создает Intent для запуска экрана
     * */
    public static final Intent createIntent(
            Context context,
            String portfolioCoinId,
            int coinId,
            int fromScreen
    ) {
        // The extra keys must match the ones onCreate reads; fromScreen decides the starting tab
        // there.
        Intent intent = new Intent(context, PortfolioCoinActivity.class);
        intent.putExtra("extra_portfolio_coin_id", portfolioCoinId);
        intent.putExtra("extra_coin_id", coinId);
        intent.putExtra("extra_from_screen", fromScreen);
        return intent;
    }

    /**
     * Ищет view по id и кэширует результат
     * */
    public View findCachedView(int id) {
        // The map is created on the first lookup, so the cache costs nothing until a view is asked
        // for.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        // A missing view is stored as null and reads back as null next time, so it is looked up
        // afresh on every call rather than remembered.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the field is set before the presenter binder may read it;
        // a missing extra gives null here, and coinId falls back to -1.
        portfolioCoinId = getIntent().getStringExtra("extra_portfolio_coin_id");
        coinId = getIntent().getIntExtra("extra_coin_id", -1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portfolio_coin);

        // Navigation-icon taps go through onBackPressed, the same path as close.
        Toolbar toolbar = (Toolbar) findCachedView(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View uiView) {
                onBackPressed();
            }
        });
        // Gives -1 when the extra is absent, which keeps the first tab selected below.
        int fromScreen = getIntent().getIntExtra("extra_from_screen", -1);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager,
                "supportFragmentManager");
        // The adapter is stored in the field before any listener or lifecycle callback reads it,
        // which is what the uninitialized checks there guard.
        this.pagerAdapter = new PortfolioCoinPagerAdapter(supportFragmentManager, this,
                this.portfolioCoinId, this.coinId, fromScreen);
        ViewPager pager = (ViewPager) findCachedView(ViewIds.viewPager);
        pager.setAdapter(this.pagerAdapter);
        pager.addOnPageChangeListener(new PageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            /**
             * Ставит на паузу прежнюю вкладку и возобновляет выбранную
             * */
            @Override
            public void onPageSelected(int position) {
                BaseFragmentPagerAdapter adapter = pagerAdapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pagerAdapter");
                    throw null;
                }

                // Fragments that do not implement ErrorDisplay are skipped without error. For
                // example, moving from tab 0 to tab 2 pauses page 0's fragment, resumes page 2's
                // and leaves currentPage at 2.
                Fragment fragment = adapter.getFragment(currentPage);
                ErrorDisplay previousFragment = fragment instanceof ErrorDisplay ? (ErrorDisplay)fragment : null;
                if (previousFragment != null) {
                    previousFragment.pause();
                }

                adapter = pagerAdapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pagerAdapter");
                    throw null;
                }

                fragment = adapter.fragments.get(position);
                ErrorDisplay nextFragment = fragment instanceof ErrorDisplay ? (ErrorDisplay)fragment : null;
                if (nextFragment != null) {
                    nextFragment.resume();
                }

                // Stored last so the pause step above still sees the old index; onPause, onResume
                // and the delete action all read this value.
                currentPage = position;
            }
        });
        ((TabLayout)this.findCachedView(ViewIds.tabLayout)).setupWithViewPager(pager);
        // Arriving from screens 1, 2 or 3 opens the second tab at once without animation; for
        // example fromScreen 2 selects page 1, while the default -1 stays on page 0.
        Object[] screenIds = new Integer[]{1, 2, 3};
        Set screenSet = kotlin.collections.SetsKt.setOf(screenIds);
        if (screenSet.contains(fromScreen)) {
            pager.setCurrentItem(1, false);
        }

        Analytics analytics = App.getComponent().analytics();
        // Logs one event for the page held in currentPage: 0 profile, 1 purchases, 2 alerts; any
        // other value logs nothing because the switch has no default.
        switch (currentPage) {
            case 1:
                analytics.logEvent("Coin Purchases");
                break;
            case 2:
                analytics.logEvent("Coin Alerts");
                break;
            case 0:
                analytics.logEvent("Coin Profile");
        }

        PortfolioCoinPresenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
        // Launched with an empty extra context, so the load runs with the scope's own dispatcher,
        // job and exception handler, and gets the coin id read from the intent, which may be -1.
        kotlinx.coroutines.BuildersKt.launch(presenter.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new LoadCoinBlock(presenter, this.coinId, null));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.portfolio_coin_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        PortfolioCoinPresenter presenter;
        // Any item other than delete, or a null item, is left to the superclass.
        if (item == null || item.getItemId() != R.id.action_delete) {
            handled = super.onOptionsItemSelected(item);
        } else {
            presenter = this.presenter;
            if (presenter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
                throw null;
            }

            // The delete block receives the index of the currently selected page.
            int page = currentPage;
            kotlinx.coroutines.BuildersKt.launch(presenter.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new DeleteCoinBlock(presenter, page, null));
            handled = true;
        }

        return handled;
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseFragmentPagerAdapter adapter = this.pagerAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pagerAdapter");
            throw null;
        }

        // Only the fragment on the current page is paused; other pages' fragments are not touched
        // here.
        Fragment fragment = adapter.getFragment(this.currentPage);
        ErrorDisplay currentFragment = fragment instanceof ErrorDisplay ? (ErrorDisplay)fragment : null;
        if (currentFragment != null) {
            currentFragment.pause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        BaseFragmentPagerAdapter adapter = this.pagerAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pagerAdapter");
            throw null;
        }

        // Mirrors onPause: the current page's fragment is resumed after the activity resumes, if
        // it implements ErrorDisplay.
        Fragment fragment = adapter.getFragment(this.currentPage);
        ErrorDisplay currentFragment = fragment instanceof ErrorDisplay ? (ErrorDisplay)fragment : null;
        if (currentFragment != null) {
            currentFragment.resume();
        }

    }
}
