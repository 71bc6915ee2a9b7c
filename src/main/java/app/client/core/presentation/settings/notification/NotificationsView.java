/*
 * The notification settings view calls. showTimePicker opens at the given hour and minute and
 * passes the picked pair to onClick, a shape that StartTimePickedCallback and
 * EndTimePickedCallback both fit.
 */
package app.client.core.presentation.settings.notification;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import moxy.MvpView;

/**
 * The notification settings screen: the do-not-disturb switch and its time rows.
 */
public interface NotificationsView extends MvpView {
    void showTimePicker(int hour, int minute, Function2<? super Integer, ? super Integer, Unit> onClick);

    void setDoNotDisturbGroupVisible(boolean isVisible);

    void showStartTimePeriod(String period);

    void showEndTimePeriod(String period);

    void setDoNotDisturbEnabled(boolean isEnabled);
}
