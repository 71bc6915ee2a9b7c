/*
 * Gives plain compound buttons radio behaviour by hand.
 */
package com.pribevik.cryptonews.presentation.settings.design;

import android.widget.CompoundButton;

/**
 * Keeps exactly one of its buttons checked, as a radio group does.
 */
public final class RadioGroupController {
    private final CompoundButton[] buttons;

    public RadioGroupController(CompoundButton[] buttons) {
        this.buttons = buttons;
    }

    public void select(CompoundButton selected) {
        for (CompoundButton button : buttons) {
            // Buttons are compared by identity, so a button outside the array leaves every button
            // unchecked.
            button.setChecked(button == selected);
        }
    }
}
