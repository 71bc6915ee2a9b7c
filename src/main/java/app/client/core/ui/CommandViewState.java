/*
 * A base for view states whose commands carry a lambda instead of needing one class per view call.
 * A command's tag and strategy decide what is kept for later, and the lambda is what runs on each
 * view.
 */
package app.client.core.ui;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.StateStrategy;

/**
 * The hand-written Moxy view states: each view call becomes a command that is kept by its
 * strategy for views that attach later and applied to the views attached now.
 */
public abstract class CommandViewState<V extends MvpView> extends MvpViewState<V> {

    protected void apply(Command<V> command) {
        viewCommands.beforeApply(command);
        // Returning before afterApply leaves the command as beforeApply recorded it, and that
        // record is what a view attaching later is given.
        if (hasNotView()) {
            return;
        }
        for (V view : views) {
            command.apply(view);
        }
        viewCommands.afterApply(command);
    }

    protected interface Action<V> {
        void accept(V view);
    }

    protected static final class Command<V extends MvpView> extends ViewCommand<V> {
        private final Action<V> action;

        public Command(String tag, Class<? extends StateStrategy> strategy, Action<V> action) {
            super(tag, strategy);
            this.action = action;
        }

        @Override
        public void apply(V view) {
            action.accept(view);
        }
    }
}
