/*
 * A public, mutable counter that callers advance themselves; reset sets it back to 1.
 */
package client.app.core.ui.news;

/**
 * Where a paged list stands: the page to load next; a pull to refresh starts it over.
 */
public final class Paginator {
    public int nextPage = 1;

    public void reset() {
        nextPage = 1;
    }
}
