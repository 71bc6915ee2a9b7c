/*
 * Tells Moxy how to fill SyncSettingsActivity's presenter field. The list from getPresenterFields
 * holds one field binder, which takes the presenter from the activity's presenterProvider and
 * assigns it into the activity's presenter field.
 */
package com.pribevik.cryptonews.presentation.settings.backup

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `SyncSettingsActivity$$PresentersBinder` : PresenterBinder<SyncSettingsActivity>() {

    inner class SyncSettingsPresenterField : PresenterField<SyncSettingsActivity>(
        "presenter",
        null,
        SyncSettingsPresenter::class.java
    ) {
        override fun bind(
            target: SyncSettingsActivity,
            presenter: MvpPresenter<*>
        ) {
            // The cast holds because this field is declared for SyncSettingsPresenter.
            target.presenter = presenter as SyncSettingsPresenter
        }

        /**
         * The presenter comes from the injected presenterProvider, so injection must happen before
         * Moxy asks for it.
         */
        override fun providePresenter(target: SyncSettingsActivity): MvpPresenter<*> {
            return target.presenterProvider.get()
        }
    }


    override fun getPresenterFields(): MutableList<PresenterField<in SyncSettingsActivity>> {
        // Every call builds a new list and a new binder.
        return arrayListOf<PresenterField<in SyncSettingsActivity>>().apply {
            add(SyncSettingsPresenterField())
        }
    }
}
