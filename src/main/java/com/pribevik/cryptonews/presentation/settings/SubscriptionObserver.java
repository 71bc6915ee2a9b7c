/*
 * Handles subscription booleans emitted by the billing streams, with the behaviour chosen by type.
 * Type 0 stores the flag; when the flag is false it also turns offline mode off, clears the
 * offline text and disables offline. Type 1 stores the flag and switches the view between
 * subscribed and not subscribed. SettingsPresenter creates one of each. The presenter is held as
 * an Object and cast on every call, so it must be a SettingsPresenter.
 */
package com.pribevik.cryptonews.presentation.settings;

import app.main.core.model.OfflineMode;
import app.client.core.domain.repository.Preferences;

import io.reactivex.functions.Consumer;

public final class SubscriptionObserver<T> implements Consumer {
    public final int type;
    public final Object presenter;

    @Override
    public final void accept(Object value) {
        switch(this.type) {
        case 0: {
            Boolean subscriptionActivated = (Boolean) value;
            Preferences preferences = ((SettingsPresenter) this.presenter).preferences;
            preferences.setSubscriptionActive(subscriptionActivated.booleanValue());
            // The active flag is written before the offline reset. For a false value, all four
            // preference writes happen in a single call.
            if (!subscriptionActivated.booleanValue()) {
                ((SettingsPresenter) this.presenter).preferences.setOfflineMode(OfflineMode.OFF);
                ((SettingsPresenter) this.presenter).preferences.setOfflineText("");
                ((SettingsPresenter) this.presenter).preferences.setOfflineEnabled(false);
            }

            return;
        }
        case 1: {
            Boolean subscriptionActivated = (Boolean) value;
            Preferences preferences = ((SettingsPresenter) this.presenter).preferences;
            preferences.setSubscriptionActive(subscriptionActivated.booleanValue());
            // This case calls the view state, so its stream is observed on the main thread.
            if (subscriptionActivated.booleanValue()) {
                ((SettingsPresenter) this.presenter).getViewState().showSubscribed();
            } else {
                ((SettingsPresenter) this.presenter).getViewState().showNotSubscribed();
            }

            return;
        }
        default:
            // Any type other than 0 or 1 throws a NullPointerException.
            throw null;
        }
    }

    public SubscriptionObserver(int type, Object presenter) {
        this.type = type;
        this.presenter = presenter;
    }
}
