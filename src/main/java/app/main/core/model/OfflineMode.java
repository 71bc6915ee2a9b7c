/*
 * OFF is the value the interactor checks to skip loading and to allow cleanUp.
 */
package app.main.core.model;

/**
 * Whether articles are kept for reading offline: off, loaded by hand, or loaded every 24 hours.
 */
public enum OfflineMode {
    OFF,
    MODE_MANUAL,
    MODE_24H_AUTO
}
