/*
 * Sends the notification settings to the server each time the view detaches. When notifications
 * are enabled, it sends an update with the device token, timezone, language, do-not-disturb start
 * time and OS release. When they are disabled, it deletes the settings stored for this device
 * token. Each request is subscribed on the io thread, and its result and error go to shared
 * handlers. The device token is read once, in the constructor.
 */
package com.pribevik.cryptonews.presentation.settings.notification;

import app.client.core.domain.repository.NotificationsRepository;
import app.client.core.domain.repository.Preferences;
import app.client.core.presentation.settings.notification.NotificationsView;

import io.reactivex.schedulers.Schedulers;

import moxy.InjectViewState;
import moxy.MvpPresenter;

import unnamed.SyncErrorHandlers;
import unnamed.SyncResultHandlers;

@InjectViewState
public final class NotificationsSettingsPresenter extends MvpPresenter<NotificationsView> {
    public final Preferences preferences;
    public final NotificationsRepository notificationsRepository;
    public final String deviceToken;

    @Override
    public void detachView(NotificationsView view) {
        super.detachView(view);
        // The preferences were written by the activity's listeners, so the request reflects the
        // last switch states at detach.
        if (preferences.isNotificationsEnabled()) {
            boolean isDoNotDisturbEnabled = preferences.isDoNotDisturbEnabled();
            // With do-not-disturb off, the start hour and minute are both sent as -1. Only the
            // start time is included.
            notificationsRepository.updateSettings(deviceToken, preferences.getTimezone(), preferences.getLanguageCode(), isDoNotDisturbEnabled ? preferences.getStartHour() : -1, isDoNotDisturbEnabled ? preferences.getStartMinute() : -1, android.os.Build.VERSION.RELEASE, "android", "4.0.5")
                    .subscribeOn(Schedulers.io()).subscribe(SyncResultHandlers.onSettingsUpdated, SyncErrorHandlers.onUpdateError);
        } else {
            notificationsRepository.deleteSettings(deviceToken)
                    .subscribeOn(Schedulers.io()).subscribe(SyncResultHandlers.onSettingsDeleted, SyncErrorHandlers.onDeleteError);
        }

    }

    public NotificationsSettingsPresenter(Preferences preferences, NotificationsRepository notificationsRepository) {
        this.preferences = preferences;
        this.notificationsRepository = notificationsRepository;
        // The token is captured once at construction, so a later change to it in preferences is
        // not seen by this presenter.
        this.deviceToken = preferences.getDeviceToken();
    }
}
