/*
 * Adapts TimePickerDialog's time-set callback to a Kotlin two-argument function. It forwards the
 * picked hour and minute and ignores the picker widget.
 */
package com.pribevik.cryptonews.presentation.settings.notification;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import kotlin.jvm.functions.Function2;

public final class TimePickedListener implements TimePickerDialog.OnTimeSetListener {
    public final Function2 listener;

    @Override
    public final void onTimeSet(TimePicker picker, int hour, int minute) {
        this.listener.invoke(hour, minute);
    }

    public TimePickedListener(Function2 listener) {
        this.listener = listener;
    }
}
