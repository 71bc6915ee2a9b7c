/*
 * Supplies a new formatter for day.month.year then hour:minute, with the hour unpadded from 0 to
 * 23, in the device's default locale; the shared instance serves as a lazy initializer.
 */
package com.pribevik.cryptonews.presentation.notifications;

import java.text.SimpleDateFormat;
import java.util.Locale;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DateFormatFactory extends Lambda implements Function0 {
    public static final DateFormatFactory INSTANCE = new DateFormatFactory();

    public DateFormatFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new SimpleDateFormat("dd.MM.yyyy H:mm", Locale.getDefault());
    }
}
