/*
 * Creates the tabs presenter lazily. invoke asks the fragment's presenterProvider only when
 * called, so the fragment's injection must already be done by the first call.
 */
package app.main.core.presentation.tabs;

import com.pribevik.cryptonews.presentation.tabs.TabsFragment;
import com.pribevik.cryptonews.presentation.tabs.TabsPresenter;

import kotlin.jvm.functions.Function0;

/**
 * Makes the tabs presenter through the provider that injection gave the fragment.
 */
public final class TabsPresenterFactory implements Function0<TabsPresenter> {
    private final TabsFragment fragment;

    public TabsPresenterFactory(TabsFragment fragment, Object unused) {
        this.fragment = fragment;
    }

    @Override
    public TabsPresenter invoke() {
        return fragment.presenterProvider.get();
    }
}
