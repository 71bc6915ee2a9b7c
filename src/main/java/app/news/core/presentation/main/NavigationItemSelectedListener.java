/*
 * Passes the tapped item's menu id to MainActivity.switchTab.
 */
package app.news.core.presentation.main;

import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pribevik.cryptonews.presentation.main.MainActivity;

/**
 * A bottom navigation item switches the pager to its page.
 */
public final class NavigationItemSelectedListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    private final MainActivity activity;

    public NavigationItemSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        activity.switchTab(item.getItemId());
        // Returning true lets the navigation view mark the item as selected; false would keep the
        // old item highlighted.
        return true;
    }
}
