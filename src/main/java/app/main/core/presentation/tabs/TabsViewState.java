package app.main.core.presentation.tabs;

import java.util.List;

import io.reactivex.functions.Consumer;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.StateStrategy;

/**
 * Keeps the last state of each tabs-screen command for views that attach later.
 */
public class TabsViewState extends MvpViewState<TabsView> implements TabsView {

    @Override
    public void showRubrics(List<Rubric> rubrics, int currentTabId) {
        apply(new Command("showRubrics", view -> view.showRubrics(rubrics, currentTabId)));
    }

    @Override
    public void setOfflineAlertVisible(boolean isVisible) {
        apply(new Command("setOfflineAlertVisible", view -> view.setOfflineAlertVisible(isVisible)));
    }

    @Override
    public void setOfflineProgressVisible(boolean isVisible) {
        apply(new Command("setOfflineProgressVisible", view -> view.setOfflineProgressVisible(isVisible)));
    }

    @Override
    public void setProgressVisible(boolean isVisible) {
        apply(new Command("setProgressVisible", view -> view.setProgressVisible(isVisible)));
    }

    private void apply(Command command) {
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TabsView view : views) {
            command.apply(view);
        }
        viewCommands.afterApply(command);
    }

    private static final class Command extends ViewCommand<TabsView> {
        private final Consumer<TabsView> call;

        Command(String tag, Consumer<TabsView> call) {
            super(tag, AddToEndSingleStrategy.class);
            this.call = call;
        }

        @Override
        public void apply(TabsView view) {
            try {
                call.accept(view);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
