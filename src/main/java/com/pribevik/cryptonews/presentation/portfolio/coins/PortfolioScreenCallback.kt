/*
 * When invoked, it adds one property, Language, to the given JSONObject, reading it from the
 * presenter's preferences at call time.
 */
package com.pribevik.cryptonews.presentation.portfolio.coins

import org.json.JSONObject

/** The properties of the portfolio's screen event. */
class PortfolioScreenCallback(private val presenter: PortfolioPresenter) : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) {
        json.put("Language", presenter.preferences.getLanguage())
    }
}
