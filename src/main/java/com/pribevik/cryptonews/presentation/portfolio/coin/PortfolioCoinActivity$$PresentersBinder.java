/*
 * Moxy binder that tells the framework the activity has one presenter field, named presenter, and
 * how to fill it. providePresenter builds a PortfolioCoinPresenter from the application
 * component's dependencies and the activity's portfolioCoinId, and bind stores the result back
 * into the activity's field.
 */
package com.pribevik.cryptonews.presentation.portfolio.coin;

import com.pribevik.cryptonews.di.AppComponent;
import app.core.main.data.interactor.PortfolioInteractor;
import app.core.shared.data.repository.CoinInformationRepository;

import com.pribevik.cryptonews.App;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class PortfolioCoinActivity$$PresentersBinder extends PresenterBinder<PortfolioCoinActivity> {

    public class PresenterFieldBinding extends PresenterField<PortfolioCoinActivity> {
        public PresenterFieldBinding() {
            super("presenter", null, PortfolioCoinPresenter.class);
        }

        @Override
        public void bind(PortfolioCoinActivity target, MvpPresenter presenter) {
            // The cast holds because providePresenter below returns a PortfolioCoinPresenter.
            target.presenter = (PortfolioCoinPresenter) presenter;
        }

        @Override
        public MvpPresenter providePresenter(PortfolioCoinActivity target) {
            AppComponent appComponent = App.getComponent();

            PortfolioInteractor portfolioInteractor = appComponent.portfolioInteractor();
            // The activity sets this from its intent before calling super.onCreate; if it is still
            // null here, the lookup fails with an uninitialized-property error and no presenter is
            // created.
            String portfolioCoinId = target.portfolioCoinId;
            if (portfolioCoinId == null) {
                Intrinsics.throwUninitializedPropertyAccessException("portfolioCoinId");
                throw null;
            }

            CoinInformationRepository coinInformationRepository
                    = appComponent.coinInformationRepository();
            return new PortfolioCoinPresenter(portfolioInteractor,
                    coinInformationRepository,
                    portfolioCoinId,
                    appComponent.preferences(),
                    appComponent.coinSlugResolver(),
                    appComponent.analytics());

        }
    }

    @Override
    public List<PresenterField<? super PortfolioCoinActivity>> getPresenterFields() {
        List<PresenterField<? super PortfolioCoinActivity>> fields =
                new ArrayList<>(1);
        fields.add(new PortfolioCoinActivity$$PresentersBinder.PresenterFieldBinding());
        return fields;
    }
}
