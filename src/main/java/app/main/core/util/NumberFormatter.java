/*
 * Every overload ends in the four-argument format. That method can scale the value by a K, M or B
 * suffix, then formats it with US grouping and the given fraction digits.
 */
package app.main.core.util;

import java.text.NumberFormat;
import java.util.Locale;

/** Writes amounts with grouping, in full or shortened to K, M and B. */
public final class NumberFormatter {
    private NumberFormatter() {
    }

    public static String format(double value) {
        return format(value, 2);
    }

    public static String format(double value, int decimals) {
        return format(value, decimals, false, decimals);
    }

    /** With decimals decimals: a leading + on a gain and - on a loss when showSign, else no sign (the caller writes it). */
    public static String format(double value, int decimals, boolean showSign) {
        return showSign ? (value > 0 ? "+" : "") + format(value, decimals, false, decimals)
                : format(Math.abs(value), decimals, false, decimals);
    }

    public static String format(double value, int minDecimals, boolean shortForm, int maxDecimals) {
        String suffix = "";
        if (shortForm) {
            String[] suffixes = {"K", "M", "B"};
            // Tries the largest unit first so the biggest fitting suffix wins. For example,
            // 1,234,567 is below 1e9 but reaches 1e6, so it becomes 1.234567, which prints as
            // "1.23M" with two decimals.
            for (int i = suffixes.length - 1; i >= 0; i--) {
                double unit = Math.pow(1000, i + 1);
                if (Math.abs(value) >= unit) {
                    value /= unit;
                    suffix = suffixes[i];
                    break;
                }
            }
        }
        NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
        format.setMinimumFractionDigits(minDecimals);
        // Raising the maximum to at least the minimum keeps the requested minimum, because
        // NumberFormat lowers the minimum when the maximum is set below it.
        format.setMaximumFractionDigits(Math.max(minDecimals, maxDecimals));
        return format.format(value) + suffix;
    }
}
