/*
 * The commands the tabs presenter sends: the rubric tabs with the id of the one to open, plus
 * three visibility toggles.
 */
package app.main.core.presentation.tabs;

import java.util.List;

import moxy.MvpView;

public interface TabsView extends MvpView {
    void showRubrics(List<Rubric> rubrics, int currentTabId);

    void setOfflineAlertVisible(boolean isVisible);

    void setOfflineProgressVisible(boolean isVisible);

    void setProgressVisible(boolean isVisible);
}
