/*
 * A WebView whose base context depends on the platform release. On API 22 and below it is built
 * from a context wrapping a fresh default Configuration instead of the caller's context, and on
 * newer releases the caller's context passes straight through. The three shorter constructors
 * reach the full one through the mask constructor, which fills each omitted argument with null or
 * zero.
 */
package com.pribevik.cryptonews.base.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LollipopFixedWebView extends WebView {
    public LollipopFixedWebView(Context context) {
        this(context, null, 0, 0, 14, null);
    }

    public LollipopFixedWebView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 0, 12, null);
    }

    public LollipopFixedWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0, 8, null);
    }

    public LollipopFixedWebView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        // On API 22 and below the WebView is built from a context with a fresh configuration.
        super(Build.VERSION_CODES.LOLLIPOP_MR1 >= Build.VERSION.SDK_INT ? context.createConfigurationContext(new Configuration()) : context,
                attributeSet, defStyleAttr, defStyleRes);
    }

    /**
     * Each set bit in mask replaces one argument with its default: bit 2 sets the attribute set to
     * null, and bits 4 and 8 zero the two style resources. The one-argument constructor passes 14
     * (2+4+8), so all three defaults apply, and the two-argument one passes 12, so its attribute
     * set is kept.
     */
    public LollipopFixedWebView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr, (mask & 8) != 0 ? 0 : defStyleRes);
    }
}
