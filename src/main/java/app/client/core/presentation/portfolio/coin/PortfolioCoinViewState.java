/*
 * Records PortfolioCoinView calls as commands through CommandViewState. The title uses
 * AddToEndSingleStrategy, while the delete question and close use OneExecutionStateStrategy, so
 * those two run on a view once and are not replayed after it is recreated.
 */
package app.client.core.presentation.portfolio.coin;

import app.client.core.ui.CommandViewState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/** Keeps the title for a view that attaches later; the question and closing run once. */
public class PortfolioCoinViewState extends CommandViewState<PortfolioCoinView> implements PortfolioCoinView {
    @Override
    public void showTitle(String name) {
        apply(new Command<>("showTitle", AddToEndSingleStrategy.class, view -> view.showTitle(name)));
    }

    @Override
    public void showDeleteConfirmation(String name, Function1<? super Boolean, Unit> onClick) {
        // onClick is captured in the command, so whichever view shows the question reports back to
        // the same handler.
        apply(new Command<>("showDeleteConfirmation", OneExecutionStateStrategy.class, view -> view.showDeleteConfirmation(name, onClick)));
    }

    @Override
    public void close() {
        apply(new Command<>("close", OneExecutionStateStrategy.class, PortfolioCoinView::close));
    }
}
