/*
 * Builds one fragment per rubric in the constructor, so the pages stay fixed for the adapter's
 * life. getPageTitle titles each page from the rubric at the same index.
 */
package app.main.core.presentation.tabs.adapter;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import app.main.core.presentation.tabs.Rubric;
import app.news.core.base.pager.BasePagerAdapter;

import com.pribevik.cryptonews.presentation.news.NewsFragment;
import com.pribevik.cryptonews.presentation.source.feed.MyFeedFragment;

/**
 * One page per rubric, titled with its name.
 */
public class RubricPagerAdapter extends BasePagerAdapter {
    private final List<Rubric> rubrics;

    public RubricPagerAdapter(FragmentManager fragmentManager, List<Rubric> rubrics) {
        super(fragmentManager);
        this.rubrics = rubrics;
        for (Rubric rubric : rubrics) {
            // While fragments is still empty, the current rubric becomes a MyFeedFragment instead
            // of a news page.
            if (fragments.isEmpty()) {
                // the first tab is the user's own feed, where the news feed sources action shows
                fragments.add(new MyFeedFragment());
                continue;
            }
            // With fragments starting empty, rubrics [A, B, C] yield a my-feed page, then news
            // pages for B and C, titled A, B and C. Each news page's arguments carry its rubric's
            // id and name and are set before the fragment is added.
            NewsFragment page = new NewsFragment();
            Bundle arguments = new Bundle();
            arguments.putInt(NewsFragment.ARG_RUBRIC_ID, rubric.id);
            arguments.putString(NewsFragment.ARG_RUBRIC_NAME_EN, rubric.name);
            page.setArguments(arguments);
            fragments.add(page);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return rubrics.get(position).name;
    }
}
