/*
 * Holds the string resources for the paywall's info pages and how many of them to show, fixed when
 * the object is built.
 */
package com.pribevik.cryptonews.presentation.subscription.adapter;

import com.cryptonews.R;

/**
 * The info pages shown before the prices: several in the pager mode (1), one in the one page
 * mode (2).
 */
public final class PagesInfo {
    private static final int[] TITLES = {
            R.string.subscription_info_title_1, R.string.subscription_info_title_2, R.string.subscription_info_title_3};
    private static final int[] TEXTS = {
            R.string.subscription_info_text_1, R.string.subscription_info_text_2, R.string.subscription_info_text_3};

    private final int infoPageCount;

    public PagesInfo(int infoType) {
        // Any type other than 2 shows all three pages. Type 2 shows only position 0, the first
        // title and text.
        infoPageCount = infoType == 2 ? 1 : TITLES.length;
    }

    public int getInfoPageCount() {
        return infoPageCount;
    }

    /**
     * No bounds check: page must be below the array length of 3.
     */
    public int getTitle(int page) {
        return TITLES[page];
    }

    public int getText(int page) {
        return TEXTS[page];
    }
}
