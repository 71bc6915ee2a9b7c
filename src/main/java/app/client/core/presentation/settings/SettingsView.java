/*
 * showSubscribed and showNotSubscribed are two separate calls for one state, and showHiddenButton
 * passes the button's texts, icon and link as one item.
 */
package app.client.core.presentation.settings;

import app.client.core.presentation.settings.items.SettingsItem;

import moxy.MvpView;

/**
 * The settings page: the current language, the subscription state and the optional extra button.
 */
public interface SettingsView extends MvpView {
    void showLanguage(String language);

    void showSubscribed();

    void showNotSubscribed();

    void showHiddenButton(SettingsItem.HiddenButton button);
}
