/*
 * Exercises the passcode settings. SecurityActivity opens SetPasswordActivity or
 * EnterPasswordActivity from its passcode switch, and those screens are driven by clicking their
 * on-screen digit keys. setUp starts the StubServer and keeps Preferences for the assertions. When
 * a set or enter screen is open, the test takes its presenter from the fragment manager by tag. It
 * then waits on that presenter's inputLocked or busy flag before typing the next code, and reads
 * the results back from Preferences.
 */
package com.pribevik.cryptonews.presentation.settings.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import com.cryptonews.R;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.presentation.settings.SettingsFragmentTest;
import com.pribevik.cryptonews.presentation.settings.password.enter.EnterPasswordActivity;
import com.pribevik.cryptonews.presentation.settings.password.enter.EnterPasswordFragment;
import com.pribevik.cryptonews.presentation.settings.password.enter.EnterPasswordPresenter;
import com.pribevik.cryptonews.presentation.settings.password.set.SetPasswordActivity;
import com.pribevik.cryptonews.presentation.settings.password.set.SetPasswordFragment;
import com.pribevik.cryptonews.presentation.settings.password.set.SetPasswordPresenter;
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
public class SecurityActivityTest {
    private StubServer server;
    private Preferences preferences;

    @Before
    public void setUp() {
        server = StubServer.start(Integer.getInteger("stub.port", 8089));
        preferences = App.getAppComponent().preferences();
        preferences.setLastVersionCode(40);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Opens settings, taps the security row and builds SecurityActivity from the intent that tap
     * started, so it runs as it would in the app.
     */
    private SecurityActivity openSecurity() {
        SettingsFragmentTest.openSettings().findViewById(R.id.securityRow).performClick();
        return Robolectric.buildActivity(SecurityActivity.class, SettingsFragmentTest.started()).setup().get();
    }

    /**
     * Clicks one key per character by looking up the view id named key plus that character, e.g.
     * "1234" clicks key1, key2, key3, key4; only characters with a matching key id can be typed.
     */
    private static void type(FragmentActivity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            activity.findViewById(activity.getResources().getIdentifier("key" + digit, "id", activity.getPackageName())).performClick();
        }
    }

    @Test
    public void passcodeSwitchOpensSetOrEnterAndFingerprintNeedsSecureStorage() {
        SecurityActivity security = openSecurity();
        CompoundButton passcode = security.findViewById(R.id.passwordSwitch);
        assertFalse(passcode.isChecked());
        // the Whorlwind stand-in can't store securely: the fingerprint switch can't be used
        assertFalse(security.findViewById(R.id.fingerprintSwitch).isEnabled());

        // The first click turns the switch on and starts the set screen; the second turns it off,
        // which starts the enter screen with the fingerprint extra true.
        passcode.performClick();
        assertEquals(SetPasswordActivity.class.getName(), SettingsFragmentTest.started().getComponent().getClassName());
        passcode.performClick();
        Intent enter = SettingsFragmentTest.started();
        assertEquals(EnterPasswordActivity.class.getName(), enter.getComponent().getClassName());
        assertTrue(enter.getBooleanExtra("extra_fingerprint", false));
    }

    @Test
    public void setPasscodeTakesFourDigitsTwiceAndShowsAMismatch() {
        SecurityActivity security = openSecurity();
        security.findViewById(R.id.passwordSwitch).performClick();
        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class, SettingsFragmentTest.started()).setup().get();
        // The fragment is found by its tag to reach its presenter; inputLocked is true for a while
        // after a full code, so the test waits before typing again.
        SetPasswordPresenter presenter = ((SetPasswordFragment) set.getSupportFragmentManager().findFragmentByTag("SetPasswordFragment")).presenter;

        type(set, "1234");
        Waits.until(() -> !presenter.inputLocked);
        // A confirming entry that differs, 1243 against 1234, shows the error and stores nothing.
        type(set, "1243");
        assertEquals(View.VISIBLE, set.findViewById(R.id.passwordError).getVisibility());
        assertEquals("", preferences.getPasscode());

        // Once unlocked after the mismatch, the presenter takes the next two entries as a fresh
        // code and its confirmation.
        Waits.until(() -> !presenter.inputLocked);
        type(set, "5678");
        Waits.until(() -> !presenter.inputLocked);
        type(set, "5678");
        Waits.until(set::isFinishing);
        assertEquals("5678", preferences.getPasscode());
        // The security screen, still open, picks up the new passcode and shows its switch checked.
        assertTrue(security.<CompoundButton>findViewById(R.id.passwordSwitch).isChecked());
    }

    @Test
    public void enterPasscodeComparesWithTheStoredOneAndTheRightOneSwitchesItOff() {
        // A stored passcode makes the switch start checked, so clicking it asks for the code.
        preferences.setPasscode("2468");
        SecurityActivity security = openSecurity();
        CompoundButton passcode = security.findViewById(R.id.passwordSwitch);
        assertTrue(passcode.isChecked());
        passcode.performClick();
        EnterPasswordActivity enter = Robolectric.buildActivity(EnterPasswordActivity.class, SettingsFragmentTest.started()).setup().get();
        EnterPasswordPresenter presenter = ((EnterPasswordFragment) enter.getSupportFragmentManager().findFragmentByTag("EnterPasswordFragment")).presenter;

        type(enter, "2467");
        assertEquals(View.VISIBLE, enter.findViewById(R.id.passwordError).getVisibility());
        // busy clears once the wrong code has been handled; the screen must still be open, ready
        // for another try.
        Waits.until(() -> !presenter.busy);
        assertFalse(enter.isFinishing());

        type(enter, "2468");
        Waits.until(enter::isFinishing);
        // The right code clears the stored passcode and turns the security switch off.
        assertEquals("", preferences.getPasscode());
        assertFalse(passcode.isChecked());
    }
}
