package com.pribevik.cryptonews.presentation.settings.design;

/**
 * The appearance screen; it shows only what it reads from the settings itself.
 */
public interface DesignView {
}
