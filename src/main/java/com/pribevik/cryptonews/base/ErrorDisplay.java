/*
 * Page visibility callbacks; pause and resume are default aliases for onPageHidden and
 * onPageShown, so implementers write only those two.
 */
package com.pribevik.cryptonews.base;

/**
 * A pager page that is told when it becomes the shown page and when it stops being it.
 */
public interface ErrorDisplay {
    void onPageShown();

    void onPageHidden();

    /** The portfolio coin screen's name for onPageHidden. */
    default void pause() {
        onPageHidden();
    }

    /** The portfolio coin screen's name for onPageShown. */
    default void resume() {
        onPageShown();
    }
}
