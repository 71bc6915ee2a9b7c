package com.pribevik.cryptonews.extensions

import androidx.fragment.app.Fragment
import app.common.android.support.helpers.ActivityInjector

/** Sets the fragment's injected members. */
fun Fragment.inject() = ActivityInjector.inject(this)
