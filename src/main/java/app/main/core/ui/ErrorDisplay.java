package app.main.core.ui;

/**
 * A pager page that shows load errors only while it is the page on screen.
 */
public interface ErrorDisplay {
    void onPageShown();

    void onPageHidden();
}
