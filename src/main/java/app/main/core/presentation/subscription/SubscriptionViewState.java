package app.main.core.presentation.subscription;

import com.android.billingclient.api.SkuDetails;

import io.reactivex.functions.Consumer;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategy;

/**
 * Passes the paywall commands to the attached screen; each runs once.
 */
public class SubscriptionViewState extends MvpViewState<SubscriptionView> implements SubscriptionView {

    @Override
    public void closeScreen() {
        apply(new Command("closeScreen", OneExecutionStateStrategy.class, SubscriptionView::closeScreen));
    }

    @Override
    public void launchBilling(SkuDetails skuDetails) {
        apply(new Command("launchBilling", OneExecutionStateStrategy.class, view -> view.launchBilling(skuDetails)));
    }

    @Override
    public void showMessage(String message) {
        apply(new Command("showMessage", OneExecutionStateStrategy.class, view -> view.showMessage(message)));
    }

    private void apply(Command command) {
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SubscriptionView view : views) {
            command.apply(view);
        }
        viewCommands.afterApply(command);
    }

    private static final class Command extends ViewCommand<SubscriptionView> {
        private final Consumer<SubscriptionView> call;

        Command(String tag, Class<? extends StateStrategy> strategy, Consumer<SubscriptionView> call) {
            super(tag, strategy);
            this.call = call;
        }

        @Override
        public void apply(SubscriptionView view) {
            try {
                call.accept(view);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
