package com.pribevik.cryptonews.presentation.portfolio.add

import com.pribevik.cryptonews.App
import app.core.common.presentation.portfolio.add.AddCoinResources
import app.core.common.presentation.portfolio.purchase.ActivityResourceProvider
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `AddCoinActivity$$PresentersBinder` : PresenterBinder<AddCoinActivity>() {

    /**
     * The field name matches the activity's lateinit presenter property that bind assigns.
     */
    inner class PresenterFieldProvider : PresenterField<AddCoinActivity>(
        "presenter", null, AddCoinPresenter::class.java
    ) {

        override fun bind(target: AddCoinActivity, presenter: MvpPresenter<*>) {
            target.presenter = presenter as AddCoinPresenter
        }

        /**
         * Each new presenter takes its repositories from the app component. Its coin and
         * origin come from the launching intent, each defaulting to -1 when absent.
         */
        override fun providePresenter(targetView: AddCoinActivity): MvpPresenter<*> = App.getAppComponent().let {
            it.addCoinPresenter(
                AddCoinResources(targetView),
                targetView.intent.getIntExtra(AddCoinActivity.EXTRA_INCOMING_COIN_ID, -1),
                targetView.intent.getIntExtra(AddCoinActivity.EXTRA_FROM, -1),
                ActivityResourceProvider(targetView)
            )
        }

    }

    /**
     * Create all PresenterFields in target object
     */
    override fun getPresenterFields(): MutableList<PresenterField<in AddCoinActivity>> = mutableListOf(
        PresenterFieldProvider()
    )

}
