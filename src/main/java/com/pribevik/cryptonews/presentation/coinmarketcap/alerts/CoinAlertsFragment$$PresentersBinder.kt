/*
 * Gives Moxy one presenter field for CoinAlertsFragment. getPresenterFields returns a new
 * PresenterFieldBinding, whose providePresenter takes the presenter from the fragment's provider
 * and whose bind stores it in the fragment.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.alerts

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Links the presenter field named "presenter" to the Moxy presenter it provides and binds.
 */
class `CoinAlertsFragment$$PresentersBinder` : PresenterBinder<CoinAlertsFragment>() {

    inner class PresenterFieldBinding : PresenterField<CoinAlertsFragment>(
            PRESENTER_FIELD_NAME,
            null,
            CoinAlertsPresenter::class.java) {
        override fun bind(targetView: CoinAlertsFragment, presenter: MvpPresenter<in CoinAlertsFragment?>?) {
            // A null or foreign presenter makes this cast throw.
            targetView.presenter = presenter as CoinAlertsPresenter
        }

        /**
         * Uses presenterProvider directly, like providePresenter() in the fragment. It must be
         * injected before Moxy asks for a presenter.
         */
        override fun providePresenter(targetView: CoinAlertsFragment): MvpPresenter<in CoinAlertsFragment?> {
            // Whatever presenterProvider returns is what Moxy stores.
            return targetView.presenterProvider.get()
        }

    }

    override fun getPresenterFields(): List<PresenterField<in CoinAlertsFragment>> {
        // The capacity is 1 because the fragment has exactly one presenter field.
        val presenters: MutableList<PresenterField<in CoinAlertsFragment>> = ArrayList(1)
        presenters.add(PresenterFieldBinding())
        return presenters
    }

    companion object {
        private const val PRESENTER_FIELD_NAME = "presenter"
    }
}
