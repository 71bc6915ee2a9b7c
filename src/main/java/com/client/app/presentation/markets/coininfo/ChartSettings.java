/*
 * A thin layer over Preferences for the coin chart's period, mode and value; every getter reads
 * the preference and every setter writes it directly, with no copy held here.
 */
package com.client.app.presentation.markets.coininfo;

import com.pribevik.cryptonews.data.ChartMode;
import com.pribevik.cryptonews.data.ChartPeriod;
import com.pribevik.cryptonews.data.ChartValue;

import app.client.core.domain.repository.Preferences;

/** The chart's chosen period, mode and value, stored in the preferences. */
public class ChartSettings {
    private final Preferences preferences;

    public ChartSettings(Preferences preferences) {
        this.preferences = preferences;
    }

    public ChartPeriod getPeriod() {
        return preferences.getChartPeriod();
    }

    public void setPeriod(ChartPeriod period) {
        preferences.setChartPeriod(period);
    }

    public ChartMode getMode() {
        // The mode lives in the preference's chart type entry, so getMode and setMode read and
        // write the same value as getChartType and setChartType.
        return preferences.getChartType();
    }

    public void setMode(ChartMode mode) {
        preferences.setChartType(mode);
    }

    public ChartValue getValue() {
        return preferences.getChartValue();
    }

    public void setValue(ChartValue value) {
        preferences.setChartValue(value);
    }
}
