/*
 * Each call becomes a tagged command instead of reaching the view directly.
 */
package app.news.client.ui.settings.offline;

import app.client.core.ui.CommandViewState;
import app.main.core.model.OfflineMode;

import moxy.viewstate.strategy.AddToEndSingleTagStrategy;

/**
 * Keeps the offline screen's last mode, images setting and cache size for views that attach later.
 */
public class OfflineViewState extends CommandViewState<OfflineView> implements OfflineView {

    @Override
    public void setDoNotLoadImages(boolean doNotLoad) {
        // With AddToEndSingleTagStrategy, a new command removes the older one with the same tag.
        // For example, after two showMode calls only the second is replayed. The three tags keep
        // images, cache size and mode apart.
        apply(new Command<>("images", AddToEndSingleTagStrategy.class, view -> view.setDoNotLoadImages(doNotLoad)));
    }

    @Override
    public void showCacheSize(float sizeMb) {
        apply(new Command<>("cacheSize", AddToEndSingleTagStrategy.class, view -> view.showCacheSize(sizeMb)));
    }

    @Override
    public void showMode(OfflineMode mode) {
        apply(new Command<>("mode", AddToEndSingleTagStrategy.class, view -> view.showMode(mode)));
    }
}
