package com.pribevik.cryptonews.presentation.portfolio.add

import com.pribevik.cryptonews.App
import lib.app.main.di.AppComponent
import lib.app.main.presentation.portfolio.add.ActivityNavigator
import lib.app.main.presentation.portfolio.common.ActivityResourceProvider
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
         * Each new presenter takes its repositories from the app component. Its coin filter and
         * origin come from the launching intent, each defaulting to -1 when absent.
         */
        override fun providePresenter(targetView: AddCoinActivity): MvpPresenter<*> = (App.getAppComponent() as AppComponent).let {
            AddCoinPresenter(
                coinRepository = it.coinRepository(),
                chartRepository = it.chartRepository(),
                httpRequestFactory = it.httpRequestFactory(),
                purchaseRepository = it.purchaseRepository(),
                analytic = it.analytic(),
                settingsRepository = it.settingsRepository(),
                navigator = ActivityNavigator(targetView),
                coinIdFilter = targetView.intent.getIntExtra(AddCoinActivity.EXTRA_INCOMING_COIN_ID, -1),
                from = targetView.intent.getIntExtra(AddCoinActivity.EXTRA_FROM, -1),
                resourceProvider = ActivityResourceProvider(targetView)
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
