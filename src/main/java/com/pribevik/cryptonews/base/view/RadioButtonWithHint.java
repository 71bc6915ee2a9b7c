/*
 * A compound view that stacks a RadioButton over a hint TextView in a vertical layout, with the
 * layout itself as the click and focus target. Both labels are read from the RadioButtonWithHint
 * styleable at construction and can later be replaced with setText and setHint. A click on the
 * layout is forwarded to the radio button and then to the caller's listener. setEnabled switches
 * the children, the layout's clickability and focusability, and the layout's own enabled state
 * together.
 */
package com.pribevik.cryptonews.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.cryptonews.R;

import app.common.core.Styleables;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RadioButtonWithHint extends LinearLayoutCompat {
    public final RadioButton radioButton;
    public final TextView hintView;

    public RadioButtonWithHint(Context context) {
        this(context, null, 0, 6, null);
    }

    public RadioButtonWithHint(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public RadioButtonWithHint(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The children are made non-clickable and non-focusable so touches and focus land on this
        // layout, whose wrapped click handler drives the radio button.
        RadioButton radio = new RadioButton(context, null, 0, R.style.AppTheme_RadioButton);
        radio.setClickable(false);
        radio.setFocusable(false);
        this.radioButton = radio;
        TextView textView = new TextView(context, null, 0, R.style.AppTheme_RadioButtonHint);
        textView.setClickable(false);
        textView.setFocusable(false);
        this.hintView = textView;
        // Styleable index 1 supplies the radio text and index 0 the hint, and a missing attribute
        // yields null text. The finally block recycles the TypedArray even if setText throws.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attributeSet, Styleables.RadioButtonWithHint, 0, 0);
        try {
            this.radioButton.setText(attributes.getString(1));
            this.hintView.setText(attributes.getString(0));
        } finally {
            attributes.recycle();
        }
        setClickable(true);
        setFocusable(true);
        setOrientation(VERTICAL);
        addView(this.radioButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(this.hintView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Every instance starts unchecked.
        setChecked(false);
    }

    /**
     * Bit 2 of mask sets the attribute set to null and bit 4 zeroes defStyleAttr. The one-argument
     * constructor passes 6, so both defaults apply, and the two-argument one passes 4, so its
     * attribute set is kept.
     */
    public RadioButtonWithHint(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final CharSequence getHint() {
        return this.hintView.getText();
    }

    public final CharSequence getText() {
        return this.radioButton.getText();
    }

    public final void setChecked(boolean checked) {
        this.radioButton.setChecked(checked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.radioButton.setEnabled(enabled);
        this.hintView.setEnabled(enabled);
        setClickable(enabled);
        setFocusable(enabled);
        super.setEnabled(enabled);
    }

    /**
     * A null value throws. invalidate and requestLayout redraw and remeasure the row, because a
     * longer or shorter hint can change its height.
     */
    public final void setHint(String value) {
        if (value != null) {
            this.hintView.setText(value);
            invalidate();
            requestLayout();
            return;
        }
        Intrinsics.checkNotNullParameter(value, "value");
        throw null;
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (RadioButtonWithHint.this.isEnabled()) {
                    RadioButtonWithHint.this.radioButton.performClick();
                    View.OnClickListener listener = onClickListener;
                    if (listener != null) {
                        listener.onClick(RadioButtonWithHint.this);
                    }
                }
            }
        });
    }

    /**
     * Follows the same null rule and redraw and remeasure steps as setHint.
     */
    public final void setText(String value) {
        if (value != null) {
            this.radioButton.setText(value);
            invalidate();
            requestLayout();
            return;
        }
        Intrinsics.checkNotNullParameter(value, "value");
        throw null;
    }
}
