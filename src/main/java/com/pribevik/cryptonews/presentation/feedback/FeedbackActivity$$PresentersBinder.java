/*
 * Tells Moxy how to fill FeedbackActivity's presenter field. There is a single field binding named
 * presenter: it takes a new instance from the activity's presenterProvider, and bind then assigns
 * it back into the activity. The activity must have presenterProvider set before Moxy asks this
 * binding for a presenter.
 */
package com.pribevik.cryptonews.presentation.feedback;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class FeedbackActivity$$PresentersBinder extends PresenterBinder<FeedbackActivity> {
    @Override
    public List<PresenterField<? super FeedbackActivity>> getPresenterFields() {
        // Capacity 1 matches the activity's single @InjectPresenter field.
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new PresenterFieldBinding());
        return arrayList;
    }

    public class PresenterFieldBinding extends PresenterField<FeedbackActivity> {
        public PresenterFieldBinding() {
            super("presenter", null, FeedbackPresenter.class);
        }

        @Override
        public void bind(FeedbackActivity feedbackActivity, MvpPresenter mvpPresenter) {
            feedbackActivity.presenter = (FeedbackPresenter) mvpPresenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(FeedbackActivity feedbackActivity) {
            // A missing provider ends in an exception naming presenterProvider rather than a null
            // presenter.
            javax.inject.Provider<FeedbackPresenter> presenterProvider = feedbackActivity.presenterProvider;
            if (presenterProvider != null) {
                Object obj = presenterProvider.get();
                Intrinsics.checkExpressionValueIsNotNull(obj, "presenterProvider.get()");
                return (FeedbackPresenter) obj;
            }
            Intrinsics.throwUninitializedPropertyAccessException("presenterProvider");
            throw null;
        }
    }
}
