/*
 * Invoked as a Kotlin two-argument function with the picked hour and minute, it saves them to the
 * presenter's preferences. Only after saving does it read the end time text back from the
 * preferences and show it on the view state, so the row shows what was stored.
 */
package app.client.core.presentation.settings.notification;

import com.pribevik.cryptonews.presentation.settings.notification.NotificationsSettingsPresenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Stores the picked end of the do-not-disturb period and shows it.
 */
public final class EndTimePickedCallback implements Function2<Integer, Integer, Unit> {
    private final NotificationsSettingsPresenter presenter;

    public EndTimePickedCallback(NotificationsSettingsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Unit invoke(Integer hour, Integer minute) {
        presenter.preferences.setEndTime(hour, minute);
        presenter.getViewState().showEndTimePeriod(presenter.preferences.getEndTimeText());
        return Unit.INSTANCE;
    }
}
