/*
 * Gives Moxy the view state for ArticlePresenter by creating a new ArticleView$$State on each
 * request.
 */
package com.pribevik.cryptonews.presentation.article

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `ArticlePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `ArticleView$$State`()
    }
}
