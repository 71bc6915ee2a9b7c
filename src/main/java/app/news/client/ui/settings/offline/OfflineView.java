/*
 * Moxy view contract of the offline screen. The presenter calls it through OfflineViewState, which
 * replays the calls.
 */
package app.news.client.ui.settings.offline;

import app.main.core.model.OfflineMode;

import moxy.MvpView;

/**
 * The offline mode screen: the mode, the images switch and the size of the stored articles.
 */
public interface OfflineView extends MvpView {
    void setDoNotLoadImages(boolean doNotLoad);

    void showCacheSize(float sizeMb);

    void showMode(OfflineMode mode);
}
