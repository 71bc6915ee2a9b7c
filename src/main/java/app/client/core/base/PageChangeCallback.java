package app.client.core.base;

import androidx.viewpager.widget.ViewPager;

/** A pager's page listener, as the portfolio coin screen names it. */
public interface PageChangeCallback extends ViewPager.OnPageChangeListener {
}
