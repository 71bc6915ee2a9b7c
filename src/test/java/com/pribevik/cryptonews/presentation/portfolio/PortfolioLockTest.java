/*
 * Stores a passcode and enables fingerprint, then checks that main shows the portfolio behind a
 * passcode screen, added as a child fragment tagged "EnterPasswordFragment". The test types digits
 * through the keypad buttons. It checks that a wrong code shows the error and keeps the lock. It
 * then checks that the right code removes the lock and brings back the portfolio's toolbar and
 * view settings.
 */
package com.pribevik.cryptonews.presentation.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.cryptonews.R;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.presentation.main.MainActivity;
import com.pribevik.cryptonews.presentation.portfolio.coins.PortfolioFragment;
import com.pribevik.cryptonews.presentation.portfolio.coins.PortfolioPresenter;
import com.pribevik.cryptonews.presentation.settings.password.enter.EnterPasswordFragment;
import com.pribevik.cryptonews.support.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.client.core.domain.repository.Preferences;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PortfolioLockTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start(Integer.getInteger("stub.port", 8089));
        Preferences preferences = App.getAppComponent().preferences();
        preferences.setLastVersionCode(40);
        // This is the code that unlocks; the wrong attempt below changes only its last digit.
        preferences.setPasscode("1357");
        // the Whorlwind stand-in can't store securely: the fingerprint never unlocks
        preferences.setFingerprintEnabled(true);
        // The last load time lives in the presenter's companion, which outlasts a single test in
        // one process, so it is reset to 0 before each test.
        PortfolioPresenter.Companion.setLastLoadTime(0L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Each digit is mapped by name to the id "key" plus the digit, and that key is clicked. A
     * character with no such id gives 0, the lookup returns null, and the click throws.
     */
    private static void type(View lock, String digits) {
        for (char digit : digits.toCharArray()) {
            lock.findViewById(lock.getResources().getIdentifier("key" + digit, "id", lock.getContext().getPackageName())).performClick();
        }
    }

    @Test
    public void lockedPortfolioShowsTheErrorForAWrongCodeAndOpensForTheRightOne() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PortfolioFragment portfolio = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PortfolioFragment) {
                portfolio = (PortfolioFragment) fragment;
            }
        }
        assertNotNull(portfolio);
        PortfolioFragment page = portfolio;
        Waits.until(() -> page.getChildFragmentManager().findFragmentByTag("EnterPasswordFragment") != null);
        EnterPasswordFragment lock = (EnterPasswordFragment) page.getChildFragmentManager().findFragmentByTag("EnterPasswordFragment");
        Waits.until(() -> lock.getView() != null);
        // While the lock is shown, the portfolio's toolbar is GONE.
        assertEquals(View.GONE, page.getView().findViewById(R.id.toolbar).getVisibility());
        assertNotEquals(View.VISIBLE, lock.getView().findViewById(R.id.fingerprintKey).getVisibility());

        type(lock.getView(), "1358");
        assertEquals(View.VISIBLE, lock.getView().findViewById(R.id.passwordError).getVisibility());
        // The next code is typed only after the presenter's busy flag clears, and the lock must
        // still be attached by then.
        Waits.until(() -> !lock.presenter.busy);
        assertNotNull(page.getChildFragmentManager().findFragmentByTag("EnterPasswordFragment"));

        type(lock.getView(), "1357");
        // The right code removes the lock fragment, after which the toolbar and view settings are
        // visible.
        Waits.until(() -> page.getChildFragmentManager().findFragmentByTag("EnterPasswordFragment") == null);
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.portfolioViewSettings).getVisibility());
    }
}
