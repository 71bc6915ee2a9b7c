/*
 * Configures the app-wide Glide instance by cutting its logging down to errors when Glide applies
 * options. Both arguments must be non-null, and a null one fails its named parameter check and
 * throws.
 */
package com.pribevik.cryptonews.base;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.AppGlideModule;

import kotlin.jvm.internal.Intrinsics;

public final class CryptoNewsGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        } else if (builder != null) {
            // Glide logs only errors and drops its verbose, debug and warning output.
            builder.setLogLevel(Log.ERROR);
        } else {
            Intrinsics.checkNotNullParameter(builder, "builder");
            throw null;
        }
    }
}
