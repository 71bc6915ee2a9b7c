/*
 * Feeds the subscription ViewPager. PagesInfo sets how many info pages come first; getItem builds
 * an info fragment for those positions and the price fragment for any higher one. pageCount starts
 * at the info count and only setPageCount changes it, so the price page exists once a caller
 * raises the count. Live fragments are tracked by position, and getFragment returns null for a
 * page not created or already destroyed.
 */
package com.pribevik.cryptonews.presentation.subscription.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * The paywall's pages: the info pages, then, once pageCount grows by one, the price page.
 */
public class PlansPagerAdapter extends FragmentStatePagerAdapter {
    private final PagesInfo pagesInfo;
    private final SparseArray<Fragment> registeredFragments = new SparseArray<>();
    private int pageCount;

    public PlansPagerAdapter(FragmentManager fragmentManager, String analyticsInstanceId, int infoType) {
        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the setUserVisibleHint calls instead of limiting
        // off-screen pages' lifecycle.
        super(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT);
        pagesInfo = new PagesInfo(infoType);
        pageCount = pagesInfo.getInfoPageCount();
    }

    public PagesInfo getPagesInfo() {
        return pagesInfo;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public boolean isPricesShown() {
        // With three info pages a count of 4 means prices are shown; with type 2 a count of 2
        // does.
        return pageCount > pagesInfo.getInfoPageCount();
    }

    public SparseArray<Fragment> getRegisteredFragments() {
        return registeredFragments;
    }

    public Fragment getFragment(int position) {
        return registeredFragments.get(position);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position < pagesInfo.getInfoPageCount()) {
            return SubscriptionInfoFragment.newInstance(pagesInfo.getTitle(position), pagesInfo.getText(position));
        }
        return new SubscriptionPlansFragment();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // The map follows the pager's own create and destroy calls, so it holds only pages that
        // currently have a fragment.
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }
}
