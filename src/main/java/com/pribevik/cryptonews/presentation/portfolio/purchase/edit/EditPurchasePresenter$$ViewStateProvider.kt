/*
 * Gives Moxy the view state for EditPurchasePresenter; every call creates a new
 * PurchaseEditViewState.
 */
package com.pribevik.cryptonews.presentation.portfolio.purchase.edit

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `EditPurchasePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView?> {
        return PurchaseEditViewState()
    }
}
