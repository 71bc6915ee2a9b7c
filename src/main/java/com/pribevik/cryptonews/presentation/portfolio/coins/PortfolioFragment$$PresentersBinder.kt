/*
 * Moxy binder for PortfolioFragment's single presenter field. PresenterFieldBinder creates the
 * presenter from the fragment's presenterProvider and stores it back in fragment.presenter.
 */
package com.pribevik.cryptonews.presentation.portfolio.coins

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Supplies the "presenter" field. The instance comes from presenterProvider on the IO dispatcher,
 * and the calling thread blocks until it is ready.
 */
class `PortfolioFragment$$PresentersBinder` : PresenterBinder<PortfolioFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in PortfolioFragment>> {
        return mutableListOf<PresenterField<in PortfolioFragment>>(PresenterFieldBinder())
    }

    inner class PresenterFieldBinder : PresenterField<PortfolioFragment>("presenter", null, PortfolioPresenter::class.java) {
        override fun bind(delegated: PortfolioFragment, presenter: MvpPresenter<*>) {
            delegated.presenter = presenter as PortfolioPresenter
        }

        override fun providePresenter(delegated: PortfolioFragment): MvpPresenter<*> {
            // withContext moves the provider call onto an IO thread, and runBlocking still returns
            // its result synchronously, as providePresenter must. Any exception from get()
            // propagates to the caller.
            return runBlocking { withContext(Dispatchers.IO) { delegated.presenterProvider.get() } }
        }
    }
}
