package app.main.core.ui;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager's page-change listener.
 */
public interface PageChangeCallback extends ViewPager.OnPageChangeListener {
}
