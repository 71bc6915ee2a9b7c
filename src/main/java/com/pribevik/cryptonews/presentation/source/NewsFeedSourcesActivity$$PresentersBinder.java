/*
 * Tells Moxy that NewsFeedSourcesActivity has one presenter field, named presenter, how to create
 * its NewsFeedSourcesPresenter and how to assign it.
 */
package com.pribevik.cryptonews.presentation.source;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class NewsFeedSourcesActivity$$PresentersBinder extends PresenterBinder<NewsFeedSourcesActivity> {

	class PresenterFieldBinding extends PresenterField<NewsFeedSourcesActivity> {

		public PresenterFieldBinding() {
			super("presenter", null, NewsFeedSourcesPresenter.class);
		}

		@Override
		public void bind(NewsFeedSourcesActivity target, MvpPresenter presenter) {
			target.presenter = (NewsFeedSourcesPresenter) presenter;
		}

		@Override
		public MvpPresenter providePresenter(NewsFeedSourcesActivity target) {
			// Creation goes through the injected provider, so presenterProvider must be set before
			// Moxy asks for the presenter; the activity injects before calling super.onCreate.
			return target.presenterProvider.get();
		}
	}

	@Override
	public List<PresenterField<? super NewsFeedSourcesActivity>> getPresenterFields() {
		ArrayList<PresenterField<? super NewsFeedSourcesActivity>> presenters = new ArrayList<>(1);
		presenters.add(new PresenterFieldBinding());
		return presenters;
	}
}
