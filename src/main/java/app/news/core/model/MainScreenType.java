/*
 * MainView.updateMainScreen receives one of these values.
 */
package app.news.core.model;

/**
 * The page the main screen opens on: the news tabs or the coins list (market cap).
 */
public enum MainScreenType {
    NEWS,
    MARKET_CAP
}
