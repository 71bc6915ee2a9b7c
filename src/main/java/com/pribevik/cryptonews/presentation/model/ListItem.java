/*
 * Row models of the alert lists, one subclass per row kind, so adapters tell rows apart by their
 * type. Values arrive as preformatted strings.
 */
package com.pribevik.cryptonews.presentation.model;

/** A row of the coin alerts list. */
public abstract class ListItem {

    /** One alert: its above and below labels and values; locked rows are past the free plan's limit. */
    public static class CoinAlert extends ListItem {
        public final int alertId;
        public final String aboveLabel;
        public final String aboveValue;
        public final String belowLabel;
        public final String belowValue;
        /**
         * Not final, so toggling an alert can update the row in place without rebuilding the list.
         */
        public boolean isActive;
        /**
         * Fixed when the row is built, so it changes only when the list is rebuilt.
         */
        public final boolean locked;

        public CoinAlert(int alertId, String aboveLabel, String aboveValue, String belowLabel, String belowValue, boolean isActive, boolean locked) {
            this.alertId = alertId;
            this.aboveLabel = aboveLabel;
            this.aboveValue = aboveValue;
            this.belowLabel = belowLabel;
            this.belowValue = belowValue;
            this.isActive = isActive;
            this.locked = locked;
        }
    }

    /** A row with only a text: the "add alert" row or the "no alerts" placeholder. */
    public static class NoAlertsItem extends ListItem {
        /**
         * A string resource id, resolved to text only when the row is shown.
         */
        public final int textRes;

        public NoAlertsItem(int textRes) {
            this.textRes = textRes;
        }
    }

    /** One global alert: the figure it watches, its above and below values; locked rows are past the free plan's limit. */
    public static class GlobalAlert extends ListItem {
        public final int id;
        public final String title;
        public final String above;
        public final String below;
        /**
         * The only mutable field of a global alert row, so an enable switch can flip it in place.
         */
        public boolean isEnabled;
        public final boolean locked;

        /**
         * above and below are kept as display strings, not numbers.
         */
        public GlobalAlert(int id, String title, String above, String below, boolean isEnabled, boolean locked) {
            this.id = id;
            this.title = title;
            this.above = above;
            this.below = below;
            this.isEnabled = isEnabled;
            this.locked = locked;
        }
    }
}
