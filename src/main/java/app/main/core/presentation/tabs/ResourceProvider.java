/*
 * Resolves string resource ids through the context given at construction; an unknown id makes
 * Android throw Resources.NotFoundException.
 */
package app.main.core.presentation.tabs;

import android.content.Context;

/**
 * The app's texts for the tabs presenter.
 */
public class ResourceProvider {
    private final Context context;

    public ResourceProvider(Context context) {
        this.context = context;
    }

    public String getString(int resId) {
        return context.getString(resId);
    }
}
