/*
 * Subclasses fill the public fragments list. The count and the pages come straight from it, so the
 * list must be filled before the pager uses the adapter.
 */
package app.news.core.base.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager over fragments made once, so a page can be reached by its position.
 */
public abstract class BasePagerAdapter extends FragmentPagerAdapter {
    public final List<Fragment> fragments = new ArrayList<>();

    public BasePagerAdapter(FragmentManager fragmentManager) {
        // Only the current page reaches the resumed state; the other pages stay started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /** The page at a position, or null when there is none. */
    public Fragment getFragment(int position) {
        // getItem throws for a position outside the list; this bounds check returns null instead.
        return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
    }
}
