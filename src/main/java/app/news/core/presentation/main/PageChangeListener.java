/*
 * Passes ViewPager page changes on to the pages themselves. On each selection, the adapter's
 * fragment at the old position gets onPageHidden and the fragment at the new position gets
 * onPageShown, when each implements ErrorDisplay. The activity's currentPage field is the shared
 * record of which page is on screen.
 */
package app.news.core.presentation.main;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pribevik.cryptonews.presentation.main.MainActivity;

import com.pribevik.cryptonews.base.ErrorDisplay;

/**
 * Tells the page left that it is hidden and the page reached that it is shown, and remembers it.
 */
public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final MainActivity activity;

    public PageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // currentPage still holds the previous position here. It must be read before it is
        // overwritten below, or the new page would be told it was hidden. instanceof is false for
        // null, so a missing fragment is skipped.
        Fragment hidden = MainActivity.getPagerAdapter(activity).getFragment(activity.currentPage);
        if (hidden instanceof ErrorDisplay) {
            ((ErrorDisplay) hidden).onPageHidden();
        }
        activity.currentPage = position;
        Fragment shown = MainActivity.getPagerAdapter(activity).getFragment(position);
        if (shown instanceof ErrorDisplay) {
            ((ErrorDisplay) shown).onPageShown();
        }
    }
}
