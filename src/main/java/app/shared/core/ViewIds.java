package app.shared.core;

import com.cryptonews.R;

/**
 * The view ids that the screens look up, one place for all of them.
 */
public final class ViewIds {
    private ViewIds() {
    }

    public static final int errorRefreshButton = R.id.errorRefreshButton;
    public static final int errorMessageTextView = R.id.errorMessageTextView;
    public static final int errorLayout = R.id.errorLayout;
    public static final int toolbar = R.id.toolbar;
    public static final int progressBar = R.id.progressBar;
    public static final int webView = R.id.webView;
    public static final int recyclerView = R.id.recyclerView;
    public static final int offerNewsButton = R.id.offerNewsButton;
    public static final int noNewsLayout = R.id.noNewsLayout;
    // (more ids above this line)
}
