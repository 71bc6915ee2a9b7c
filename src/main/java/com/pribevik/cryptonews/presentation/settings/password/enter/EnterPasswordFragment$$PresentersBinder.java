/*
 * Moxy presenter binder for EnterPasswordFragment, declaring a single presenter field. It creates
 * the presenter from the fragment's injected Provider and writes it back into the fragment's
 * presenter field.
 */
package com.pribevik.cryptonews.presentation.settings.password.enter;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;

public class EnterPasswordFragment$$PresentersBinder extends PresenterBinder<EnterPasswordFragment> {

    @Override
    public List<PresenterField<? super EnterPasswordFragment>> getPresenterFields() {
        ArrayList fields = new ArrayList(1);
        fields.add(new PresenterFieldBinding());
        return fields;
    }

    /**
     * Describes the field named "presenter" of type EnterPasswordPresenter, with a null tag.
     */
    public class PresenterFieldBinding extends PresenterField {

        public PresenterFieldBinding() {
            super("presenter", null, EnterPasswordPresenter.class);
        }

        @Override
        public void bind(Object target, MvpPresenter presenter) {
            EnterPasswordFragment fragment = (EnterPasswordFragment) target;
            // The fragment reads presenter state through this field, so a call before binding
            // throws.
            fragment.presenter = (EnterPasswordPresenter) presenter;
        }

        @Override
        public MvpPresenter providePresenter(Object target) {
            EnterPasswordFragment fragment = (EnterPasswordFragment) target;
            // Filled by injection in the fragment's onAttach; if it is still null, the method
            // throws instead of returning a presenter.
            javax.inject.Provider<EnterPasswordPresenter> provider = fragment.presenterProvider;
            if (provider != null) {
                Object presenter = provider.get();
                Intrinsics.checkNotNullExpressionValue(presenter, "presenterProvider.get()");
                return (EnterPasswordPresenter) presenter;
            }
            Intrinsics.throwUninitializedPropertyAccessException("presenterProvider");
            throw null;
        }
    }
}
