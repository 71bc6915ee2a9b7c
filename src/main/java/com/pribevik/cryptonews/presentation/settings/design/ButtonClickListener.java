/*
 * Handles clicks on a group of compound buttons. The shared RadioGroupController first checks the
 * tapped button and clears the rest, and only then does the callback get the view's id.
 */
package com.pribevik.cryptonews.presentation.settings.design;

import android.view.View;
import android.widget.CompoundButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A tap on one of the grouped buttons selects it and hands its id on.
 */
public final class ButtonClickListener implements View.OnClickListener {
    private final RadioGroupController controller;
    private final Function1<Integer, Unit> onButtonChecked;

    public ButtonClickListener(RadioGroupController controller, Function1<Integer, Unit> onButtonChecked) {
        this.controller = controller;
        this.onButtonChecked = onButtonChecked;
    }

    @Override
    public void onClick(View view) {
        // The cast works only for CompoundButtons; any other view throws ClassCastException before
        // the callback runs.
        controller.select((CompoundButton) view);
        onButtonChecked.invoke(view.getId());
    }
}
