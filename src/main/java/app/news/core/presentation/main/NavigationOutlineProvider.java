/*
 * Gives a view a rectangular outline the size of the view, reading its current width and height
 * each time the outline is asked for.
 */
package app.news.core.presentation.main;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.pribevik.cryptonews.presentation.main.MainActivity;

/**
 * The navigation container's outline is its bounds, so its elevation casts a shadow above it.
 */
public final class NavigationOutlineProvider extends ViewOutlineProvider {
    private final MainActivity activity;

    public NavigationOutlineProvider(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // The outline has no rounding or inset, so the shadow matches the view's full bounds as
        // they are at this call.
        outline.setRect(0, 0, view.getWidth(), view.getHeight());
    }
}
