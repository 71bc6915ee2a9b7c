/*
 * Tells Moxy how to fill SelectCoinActivity's presenter. Its single field binding, keyed by
 * "presenter", takes a SelectCoinPresenter from the app component and assigns it to the activity's
 * field.
 */
package com.pribevik.cryptonews.presentation.portfolio.search

import com.pribevik.cryptonews.App
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/** Binds the "presenter" field to a presenter from the app component. */
class `SelectCoinActivity$$PresentersBinder` : PresenterBinder<SelectCoinActivity>() {
    inner class PresenterFieldBinding : PresenterField<SelectCoinActivity>("presenter", null, SelectCoinPresenter::class.java) {
        override fun bind(target: SelectCoinActivity, presenter: MvpPresenter<*>) {
            // The cast throws if the supplied presenter is not a SelectCoinPresenter.
            target.presenter = presenter as SelectCoinPresenter
        }

        override fun providePresenter(target: SelectCoinActivity): MvpPresenter<*> = App.getAppComponent().selectCoinPresenter()
    }

    override fun getPresenterFields(): MutableList<PresenterField<in SelectCoinActivity>> = mutableListOf(PresenterFieldBinding())
}
