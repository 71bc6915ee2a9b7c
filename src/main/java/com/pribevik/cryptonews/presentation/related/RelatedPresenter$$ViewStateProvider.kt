/*
 * Gives Moxy the view state for the related-articles presenter. Each getViewState call returns a
 * new RelatedViewState.
 */
package com.pribevik.cryptonews.presentation.related

import app.news.core.presentation.related.RelatedViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `RelatedPresenter$$ViewStateProvider`: ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return RelatedViewState()
    }
}
