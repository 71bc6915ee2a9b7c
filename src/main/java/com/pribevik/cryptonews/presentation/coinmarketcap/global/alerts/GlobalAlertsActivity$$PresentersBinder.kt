/*
 * Tells Moxy how to get and attach this activity's one presenter: the field is keyed "presenter"
 * with a null tag, a new instance comes from the activity's injected presenterProvider, and bind
 * casts it and stores it back.
 */
package com.pribevik.cryptonews.presentation.coinmarketcap.global.alerts

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `GlobalAlertsActivity$$PresentersBinder` : PresenterBinder<GlobalAlertsActivity>() {
	inner class PresenterFieldBinder : PresenterField<GlobalAlertsActivity>(
		"presenter", null, GlobalAlertsPresenter::class.java
	) {
		override fun bind(o: GlobalAlertsActivity, presenter: MvpPresenter<*>) {
			o.presenter = presenter as GlobalAlertsPresenter
		}

		override fun providePresenter(o: GlobalAlertsActivity): MvpPresenter<*> {
			return o.presenterProvider.get()
		}
	}

	override fun getPresenterFields(): MutableList<PresenterField<in GlobalAlertsActivity>> {
		val list: MutableList<PresenterField<in GlobalAlertsActivity>> = ArrayList(1)
		list.add(PresenterFieldBinder())
		return list
	}
}
