/*
 * Each SettingsView call becomes a command under AddToEndSingleTagStrategy, which keeps only the
 * newest command for each tag and replays it to views that attach later.
 */
package app.client.core.presentation.settings;

import app.client.core.presentation.settings.items.SettingsItem;
import app.client.core.ui.CommandViewState;

import moxy.viewstate.strategy.AddToEndSingleTagStrategy;

/**
 * Keeps the settings page's last language, subscription state and extra button for views that
 * attach later.
 */
public class SettingsViewState extends CommandViewState<SettingsView> implements SettingsView {

    @Override
    public void showLanguage(String language) {
        apply(new Command<>("language", AddToEndSingleTagStrategy.class, view -> view.showLanguage(language)));
    }

    @Override
    public void showSubscribed() {
        // Both subscription calls share the tag "subscription", so the later one replaces the
        // earlier and a reattached view sees only the current state.
        apply(new Command<>("subscription", AddToEndSingleTagStrategy.class, SettingsView::showSubscribed));
    }

    @Override
    public void showNotSubscribed() {
        apply(new Command<>("subscription", AddToEndSingleTagStrategy.class, SettingsView::showNotSubscribed));
    }

    @Override
    public void showHiddenButton(SettingsItem.HiddenButton button) {
        apply(new Command<>("hiddenButton", AddToEndSingleTagStrategy.class, view -> view.showHiddenButton(button)));
    }
}
