package app.main.core.presentation.tabs.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import app.main.core.presentation.tabs.Rubric;
import app.news.core.base.pager.BasePagerAdapter;

/**
 * One page per rubric, titled with its name.
 */
public class RubricPagerAdapter extends BasePagerAdapter {
    private final List<Rubric> rubrics;

    public RubricPagerAdapter(FragmentManager fragmentManager, List<Rubric> rubrics) {
        super(fragmentManager);
        this.rubrics = rubrics;
        for (Rubric rubric : rubrics) {
            // the rubric's news list (NewsFragment) is not in the build yet: an empty page for now
            fragments.add(new Fragment());
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return rubrics.get(position).name;
    }
}
