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
    // (more ids above this line)
}
