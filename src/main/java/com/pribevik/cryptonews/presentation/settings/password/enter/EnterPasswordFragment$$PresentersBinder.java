package com.pribevik.cryptonews.presentation.settings.password.enter;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

/**
 * Gives Moxy the fragment's one presenter field and builds that presenter from the injected
 * provider.
 */
public class EnterPasswordFragment$$PresentersBinder extends PresenterBinder<EnterPasswordFragment> {

    @Override
    public List<PresenterField<? super EnterPasswordFragment>> getPresenterFields() {
        // One entry for the single @InjectPresenter field.
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new PresenterFieldBinding());
        return arrayList;
    }

    public class PresenterFieldBinding extends PresenterField {

        public PresenterFieldBinding() {
            // The "presenter" tag names the fragment field that bind assigns.
            super("presenter", null, EnterPasswordPresenter.class);
        }

        @Override
        public void bind(Object obj, MvpPresenter mvpPresenter) {
            EnterPasswordFragment rFragment = (EnterPasswordFragment) obj;
            rFragment.presenter = (EnterPasswordPresenter) mvpPresenter;
        }

        @Override
        public MvpPresenter providePresenter(Object obj) {
            EnterPasswordFragment rFragment = (EnterPasswordFragment) obj;
            // presenterProvider must be injected before Moxy asks for a presenter, or this throws.
            javax.inject.Provider<EnterPasswordPresenter> provider = rFragment.presenterProvider;
            if (provider != null) {
                Object obj2 = provider.get();
                Intrinsics.checkNotNullExpressionValue(obj2, "presenterProvider.get()");
                return (EnterPasswordPresenter) obj2;
            }
            Intrinsics.throwUninitializedPropertyAccessException("presenterProvider");
            throw null;
        }
    }
}
