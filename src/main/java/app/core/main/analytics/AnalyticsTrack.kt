package app.core.main.analytics

import com.pribevik.cryptonews.analytics.Analytics

/** Logs an event whose values the block puts. */
fun Analytics.track(event: String, params: MutableMap<String, Any>.() -> Unit) =
    trackEvent(event) { it.params() }
