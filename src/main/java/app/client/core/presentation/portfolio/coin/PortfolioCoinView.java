/*
 * The portfolio coin screen's view calls; showDeleteConfirmation reports the answer to onClick,
 * with true read as confirmed.
 */
package app.client.core.presentation.portfolio.coin;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import moxy.MvpView;

/** The portfolio coin screen: its title, the delete question and closing. */
public interface PortfolioCoinView extends MvpView {
    void showTitle(String name);

    void showDeleteConfirmation(String name, Function1<? super Boolean, Unit> onClick);

    void close();
}
