/*
 * Holds a fixed list of fragments in the inherited fragments list and gives each page the title at
 * the same index.
 */
package app.client.core.base.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import app.news.core.base.pager.BasePagerAdapter;

/** A pager of fragments made once and kept, with their tab titles. */
public class BaseFragmentPagerAdapter extends BasePagerAdapter {
    private final List<String> titles;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        // The fragments are copied into the inherited list, but titles is kept as given, so it
        // needs an entry for every page index.
        this.fragments.addAll(fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
