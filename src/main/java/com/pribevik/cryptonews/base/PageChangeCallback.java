package com.pribevik.cryptonews.base;

import androidx.viewpager.widget.ViewPager;

/**
 * Hears a pager's page changes.
 */
public interface PageChangeCallback extends ViewPager.OnPageChangeListener {
}
