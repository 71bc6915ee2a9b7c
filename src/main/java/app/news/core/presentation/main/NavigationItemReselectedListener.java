/*
 * Handles a second tap on the bottom item already selected by doing nothing.
 */
package app.news.core.presentation.main;

import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pribevik.cryptonews.presentation.main.MainActivity;

/**
 * Tapping the item of the page already shown keeps that page.
 */
public final class NavigationItemReselectedListener implements BottomNavigationView.OnNavigationItemReselectedListener {
    private final MainActivity activity;

    public NavigationItemReselectedListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The body is empty, so there is no reload or scroll. With this listener set, the navigation
     * view does not send the selected callback again for the same item.
     */
    @Override
    public void onNavigationItemReselected(MenuItem item) {
    }
}
