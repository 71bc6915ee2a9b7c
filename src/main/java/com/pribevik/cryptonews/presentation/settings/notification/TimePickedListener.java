package com.pribevik.cryptonews.presentation.settings.notification;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import m0.s.b.p;

/**
 * Adapts the dialog's time-set callback to a two-argument function and passes hour and minute
 * through unchanged.
 */
public final class TimePickedListener implements TimePickerDialog.OnTimeSetListener {
    public final p listener;

    @Override
    public final void onTimeSet(TimePicker picker, int hour, int minute) {
        this.listener.invoke(hour, minute);
    }

    public TimePickedListener(p listener) {
        this.listener = listener;
    }
}
