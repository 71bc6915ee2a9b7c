/*
 * Wraps each paywall call in a named command passed to apply.
 */
package app.main.core.presentation.subscription;

import app.client.core.ui.CommandViewState;

import com.android.billingclient.api.SkuDetails;

import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Passes the paywall commands to the attached screen; each runs once.
 */
public class SubscriptionViewState extends CommandViewState<SubscriptionView> implements SubscriptionView {

    @Override
    public void closeScreen() {
        apply(new Command<>("closeScreen", OneExecutionStateStrategy.class, SubscriptionView::closeScreen));
    }

    @Override
    public void launchBilling(SkuDetails skuDetails) {
        // Under OneExecutionStateStrategy, a command issued while no view is attached waits for
        // the next view and then runs once. A recreated screen therefore never starts the billing
        // flow a second time.
        apply(new Command<>("launchBilling", OneExecutionStateStrategy.class, view -> view.launchBilling(skuDetails)));
    }

    @Override
    public void showMessage(String message) {
        apply(new Command<>("showMessage", OneExecutionStateStrategy.class, view -> view.showMessage(message)));
    }
}
