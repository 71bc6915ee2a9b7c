/*
 * Turns each tabs-view call into a command named after its method, all under
 * AddToEndSingleStrategy, and passes it to apply.
 */
package app.main.core.presentation.tabs;

import app.client.core.ui.CommandViewState;

import java.util.List;

import moxy.viewstate.strategy.AddToEndSingleStrategy;

/**
 * Keeps the last state of each tabs-screen command for views that attach later.
 */
public class TabsViewState extends CommandViewState<TabsView> implements TabsView {

    @Override
    public void showRubrics(List<Rubric> rubrics, int currentTabId) {
        // The lambda captures the rubrics list by reference. Later changes to that list are also
        // seen by a view that receives the command replayed.
        apply(new Command<>("showRubrics", AddToEndSingleStrategy.class, view -> view.showRubrics(rubrics, currentTabId)));
    }

    @Override
    public void setOfflineAlertVisible(boolean isVisible) {
        apply(new Command<>("setOfflineAlertVisible", AddToEndSingleStrategy.class, view -> view.setOfflineAlertVisible(isVisible)));
    }

    @Override
    public void setOfflineProgressVisible(boolean isVisible) {
        apply(new Command<>("setOfflineProgressVisible", AddToEndSingleStrategy.class, view -> view.setOfflineProgressVisible(isVisible)));
    }

    @Override
    public void setProgressVisible(boolean isVisible) {
        apply(new Command<>("setProgressVisible", AddToEndSingleStrategy.class, view -> view.setProgressVisible(isVisible)));
    }
}
