package com.pribevik.cryptonews.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.bumptech.glide.request.RequestOptions

/** The app's Glide request options. */
object GlideOptions {
    /** A square grey placeholder while a logo loads or when it has none. */
    fun squarePlaceholderOf(): RequestOptions =
        RequestOptions.placeholderOf(ColorDrawable(Color.LTGRAY)).error(ColorDrawable(Color.LTGRAY))
}
