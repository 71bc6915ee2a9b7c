/*
 * Shows the news rubrics as swipeable tabs and acts as the view for TabsPresenter. After the view
 * is created, it wires the toolbar menu to the bookmarks, search and feed-source screens, and
 * wires the offline alert buttons. Those buttons reach into the presenter's fields to start or
 * cancel the article preload. When the presenter delivers rubrics, showRubrics builds the pager
 * and selects the requested tab. It then tracks the visible page in the static currentTabIndex and
 * forwards shown and hidden events to the child page. Views are looked up once and kept in
 * viewCache until the view is destroyed.
 */
package com.pribevik.cryptonews.presentation.tabs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.pribevik.cryptonews.presentation.bookmarks.BookmarksActivity;
import com.pribevik.cryptonews.presentation.search.NewsSearchActivity;
import com.pribevik.cryptonews.presentation.source.NewsFeedSourcesActivity;
import com.google.android.material.tabs.TabLayout;

import app.shared.core.ViewIds;
import app.main.core.presentation.tabs.PreloadErrorHandler;
import app.main.core.presentation.tabs.PreloadFeedAction;
import app.main.core.presentation.tabs.PreloadResultHandler;
import app.main.core.presentation.tabs.Rubric;
import app.main.core.presentation.tabs.TabsView;
import app.main.core.presentation.tabs.adapter.RubricPagerAdapter;
import com.pribevik.cryptonews.base.ErrorDisplay;
import com.pribevik.cryptonews.base.PageChangeCallback;
import app.main.core.ui.base.BaseFragment;
import app.common.android.support.helpers.ActivityInjector;
import support.dialogs.ConfirmDialogs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import moxy.presenter.InjectPresenter;

public final class TabsFragment extends BaseFragment implements TabsView, ErrorDisplay {

    /**
     * Static, so one value is shared by every instance and survives fragment recreation; it starts
     * at 1 and is overwritten by page selection and by showRubrics.
     */
    public static int currentTabIndex = 1;

    public Provider<TabsPresenter> presenterProvider;

    /**
     * Null until showRubrics runs; onPageHidden and onPageShown check for that.
     */
    public RubricPagerAdapter pagerAdapter;

    // Views looked up by id, cleared when the view is destroyed
    public HashMap<Integer, View> viewCache;

    @InjectPresenter
    public TabsPresenter presenter;

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so presenterProvider is set before the base class
        // continues the attach.
        ActivityInjector.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.cryptonews.R.layout.fragment_tabs, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = (Toolbar) findCachedViewById(ViewIds.toolbar);
        toolbar.setTitle(com.cryptonews.R.string.app_name);
        toolbar.inflateMenu(com.cryptonews.R.menu.tabs_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A null item yields a null id, which matches no branch and returns false. Each
                // known item returns true even when there is no context to start the activity, so
                // the click is still consumed.
                Integer itemId = item != null ? Integer.valueOf(item.getItemId()) : null;
                Context context = TabsFragment.this.getContext();
                if (itemId != null && itemId == com.cryptonews.R.id.action_bookmarks) {
                    if (context != null) {
                        TabsFragment.this.startActivity(new Intent(context, BookmarksActivity.class));
                    }
                    return true;
                }
                if (itemId != null && itemId == com.cryptonews.R.id.action_search) {
                    if (context != null) {
                        TabsFragment.this.startActivity(new Intent(context, NewsSearchActivity.class));
                    }
                    return true;
                }
                if (itemId != null && itemId == com.cryptonews.R.id.action_news_feed_sources) {
                    if (context != null) {
                        TabsFragment.this.startActivity(new Intent(context, NewsFeedSourcesActivity.class));
                    }
                    return true;
                }
                // Unknown menu items are left for other handlers.
                return false;
            }
        });

        // Starts the preload only when the presenter has stored ids, which it does only for a
        // non-empty list. It hides the alert, shows progress, and loads on the io scheduler with
        // results on the main thread. The disposable is kept on the presenter so the cancel button
        // and the presenter's onDestroy can stop it.
        findCachedViewById(ViewIds.loadOfflineArticlesButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                TabsPresenter presenter = TabsFragment.this.presenter;
                List<Integer> articleIds = presenter.articleIds;
                if (articleIds != null) {
                    presenter.analytic.logEvent("PreloadFeed", new PreloadFeedAction(presenter));
                    presenter.getViewState().setOfflineAlertVisible(false);
                    presenter.getViewState().setOfflineProgressVisible(true);
                    presenter.preloadDisposable = presenter.offlineArticleInteractor.preloadArticles(articleIds)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new PreloadResultHandler(presenter), PreloadErrorHandler.INSTANCE);
                }
            }
        });

        // Needs a context for the confirm dialog; without one, the tap does nothing.
        findCachedViewById(ViewIds.cancelLoadOfflineArticlesButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                Context context = TabsFragment.this.getContext();
                if (context != null) {
                    String message = TabsFragment.this.getString(com.cryptonews.R.string.offline_news_confirm_loading_abort);
                    // Only on confirmation is the preload disposed and both the alert and the
                    // progress hidden; dismissing the dialog leaves the load running.
                    ConfirmDialogs.confirm(context, message, new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            TabsPresenter presenter = TabsFragment.this.presenter;
                            Disposable preloadDisposable = presenter.preloadDisposable;
                            if (preloadDisposable != null) {
                                preloadDisposable.dispose();
                            }
                            presenter.getViewState().setOfflineAlertVisible(false);
                            presenter.getViewState().setOfflineProgressVisible(false);
                            return Unit.INSTANCE;
                        }
                    });
                }
            }
        });
    }

    @Override
    public void showRubrics(List<Rubric> rubrics, int currentTabId) {
        FragmentManager childFragmentManager = getChildFragmentManager();
        // A new adapter is built on each call, replacing the one read by onPageHidden and
        // onPageShown.
        pagerAdapter = new RubricPagerAdapter(childFragmentManager, rubrics);

        ViewPager pager = (ViewPager) findCachedViewById(ViewIds.viewPager);
        pager.setAdapter(pagerAdapter);
        // Each call adds another listener to the same pager.
        pager.addOnPageChangeListener(new PageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // currentTabIndex still holds the previous page here, so the old page is told it
                // is hidden before the index moves to the new position.
                Fragment hiddenFragment = TabsFragment.this.pagerAdapter.getFragment(TabsFragment.currentTabIndex);
                if (hiddenFragment instanceof ErrorDisplay) {
                    ((ErrorDisplay) hiddenFragment).onPageHidden();
                }
                Fragment shownFragment = TabsFragment.this.pagerAdapter.fragments.get(position);
                if (shownFragment instanceof ErrorDisplay) {
                    ((ErrorDisplay) shownFragment).onPageShown();
                }

                TabsFragment.currentTabIndex = position;
                boolean firstTabSelected = position == 0;
                Toolbar toolbar = (Toolbar) TabsFragment.this.findCachedViewById(ViewIds.toolbar);
                // The feed-sources action is shown only on the first tab, position 0.
                toolbar.getMenu().findItem(com.cryptonews.R.id.action_news_feed_sources).setVisible(firstTabSelected);
            }
        });

        // Index of the rubric with the requested id, or -1 if none matches
        Iterator<Rubric> iterator = rubrics.iterator();
        // Example: for rubric ids 5, 7 and 9 with currentTabId 7, the loop stops at index 1; with
        // currentTabId 4, nothing matches and the index becomes -1, which ViewPager clamps to the
        // first page.
        int selectedIndex = 0;
        while (true) {
            if (!iterator.hasNext()) {
                selectedIndex = -1;
                break;
            }
            if (iterator.next().id == currentTabId) {
                break;
            }
            selectedIndex++;
        }
        pager.setCurrentItem(selectedIndex);
        // The listener hears of no move when the pager is on that page already.
        currentTabIndex = pager.getCurrentItem();
        ((TabLayout) findCachedViewById(ViewIds.tabLayout)).setupWithViewPager(pager);

        // The page that ends up selected gets onPageShown directly, since no selection event
        // reported it.
        Fragment currentFragment = pagerAdapter.getFragment(currentTabIndex);
        if (currentFragment instanceof ErrorDisplay) {
            ((ErrorDisplay) currentFragment).onPageShown();
        }
    }

    @Override
    public void setOfflineAlertVisible(boolean isVisible) {
        // GONE rather than INVISIBLE, so the hidden alert takes no layout space; the same holds
        // for the two setters below.
        findCachedViewById(ViewIds.offlineAlertLayout).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setOfflineProgressVisible(boolean isVisible) {
        findCachedViewById(ViewIds.offlineProgressLayout).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setProgressVisible(boolean isVisible) {
        findCachedViewById(ViewIds.progressBar).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Called when this whole tabs screen leaves view; passes the event to the current rubric page
     * if it handles errors, and does nothing before rubrics are shown.
     */
    @Override
    public void onPageHidden() {
        RubricPagerAdapter adapter = pagerAdapter;
        Fragment fragment = adapter != null ? adapter.getFragment(currentTabIndex) : null;
        if (fragment instanceof ErrorDisplay) {
            ((ErrorDisplay) fragment).onPageHidden();
        }
    }

    @Override
    public void onPageShown() {
        RubricPagerAdapter adapter = pagerAdapter;
        Fragment fragment = adapter != null ? adapter.getFragment(currentTabIndex) : null;
        if (fragment instanceof ErrorDisplay) {
            ((ErrorDisplay) fragment).onPageShown();
        }
    }

    /**
     * Builds the cache on first use and looks a view up only on a miss. Before the view exists or
     * after it is gone, it returns null without caching. A null found by findViewById is stored,
     * but since get returns null, the lookup is repeated on the next call.
     */
    public View findCachedViewById(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(viewId);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing drops views of the destroyed layout, so a recreated view is looked up afresh
        // instead of reusing stale references.
        HashMap<Integer, View> cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }
}
