/*
 * Resolves two colour ints and one string from resources in the constructor, and
 * formatPercentChange wraps a number's text in a colour span over its whole length.
 */
package com.client.app.presentation.markets.coininfo;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.cryptonews.R;

/** The colours and the empty mark of the coin profile, and its coloured percent changes. */
public class CoinInformationMapper {
    public final int positiveColor;
    public final int negativeColor;
    public final String emptyValue;

    /**
     * These values are fixed at construction and do not follow later resource changes.
     */
    public CoinInformationMapper(Context context) {
        positiveColor = ContextCompat.getColor(context, R.color.green_positive);
        negativeColor = ContextCompat.getColor(context, R.color.red_negative);
        emptyValue = context.getString(R.string.coin_detail_empty_value);
    }

    /** "2.5%", green above zero, red otherwise. */
    public Spanned formatPercentChange(double change) {
        // Java's double text is used, so 2.5 gives "2.5%" and 2.0 gives "2.0%", while -1.25 gives
        // a red "-1.25%"; 0.0 is not above zero, so it is red too.
        SpannableString text = new SpannableString(change + "%");
        text.setSpan(new ForegroundColorSpan(change > 0.0 ? positiveColor : negativeColor), 0, text.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return text;
    }
}
