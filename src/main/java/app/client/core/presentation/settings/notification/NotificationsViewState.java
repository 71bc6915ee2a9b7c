/*
 * Records NotificationsView calls as commands through CommandViewState. The time picker uses
 * OneExecutionStateStrategy, so it opens once and is not shown again when the view is recreated.
 * The rest use AddToEndSingleTagStrategy with one tag per call, so a reattached view gets only the
 * newest value of each.
 */
package app.client.core.presentation.settings.notification;

import app.client.core.ui.CommandViewState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Keeps the notification settings' last states for views that attach later; a time picker shows once.
 */
public class NotificationsViewState extends CommandViewState<NotificationsView> implements NotificationsView {

    @Override
    public void showTimePicker(int hour, int minute, Function2<? super Integer, ? super Integer, Unit> onClick) {
        // Hour, minute and the callback are captured, so a picker requested while no view is
        // attached opens with them when one attaches.
        apply(new Command<>("showTimePicker", OneExecutionStateStrategy.class, view -> view.showTimePicker(hour, minute, onClick)));
    }

    @Override
    public void setDoNotDisturbGroupVisible(boolean isVisible) {
        apply(new Command<>("groupVisible", AddToEndSingleTagStrategy.class, view -> view.setDoNotDisturbGroupVisible(isVisible)));
    }

    @Override
    public void showStartTimePeriod(String period) {
        apply(new Command<>("startTime", AddToEndSingleTagStrategy.class, view -> view.showStartTimePeriod(period)));
    }

    @Override
    public void showEndTimePeriod(String period) {
        apply(new Command<>("endTime", AddToEndSingleTagStrategy.class, view -> view.showEndTimePeriod(period)));
    }

    @Override
    public void setDoNotDisturbEnabled(boolean isEnabled) {
        apply(new Command<>("doNotDisturbEnabled", AddToEndSingleTagStrategy.class, view -> view.setDoNotDisturbEnabled(isEnabled)));
    }
}
