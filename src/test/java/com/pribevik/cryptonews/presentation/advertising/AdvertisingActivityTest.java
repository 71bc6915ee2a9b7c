/*
 * Drives the advertising form against the stub server: setup starts the server and builds the
 * activity, and each test fills fields by id and clicks send. The first test fixes one failing
 * field per send until the form goes through; the second sends a valid form with the server down,
 * then follows the privacy link.
 */
package com.pribevik.cryptonews.presentation.advertising;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cryptonews.R;
import com.pribevik.cryptonews.presentation.document.DocumentActivity;
import com.pribevik.cryptonews.support.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.shared.core.ViewIds;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingActivityTest {
    private StubServer server;
    private AdvertisingActivity activity;

    @Before
    public void setUp() {
        server = StubServer.start(Integer.getInteger("stub.port", 8089));
        activity = Robolectric.buildActivity(AdvertisingActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    private void send() {
        activity.findViewById(ViewIds.sendButton).performClick();
    }

    @Test
    public void eachInvalidFieldShowsItsErrorAndValidFormIsSent() {
        // Validation goes name, email, message, then privacy; each send below fixes the field that
        // failed before it.
        send();
        assertEquals(activity.getString(R.string.feedback_error_name), field(ViewIds.nameEditText).getError().toString());

        // The padded name passes, so surrounding spaces do not fail the name check.
        field(ViewIds.nameEditText).setText(" Ann ");
        // An email with no dotted domain is rejected; the next value, with one, passes.
        field(ViewIds.emailEditText).setText("ann@example");
        send();
        assertEquals(activity.getString(R.string.feedback_error_email), field(ViewIds.emailEditText).getError().toString());

        field(ViewIds.emailEditText).setText("ann@example.com");
        send();
        assertEquals(activity.getString(R.string.feedback_error_message), field(ViewIds.messageEditText).getError().toString());

        field(ViewIds.messageEditText).setText("Banner in March");
        send();
        // Missing consent is shown as a toast, not as a field error.
        assertEquals(activity.getString(R.string.feedback_error_privacy), ShadowToast.getTextOfLatestToast());

        ((CheckBox) activity.findViewById(ViewIds.privacyCheckBox)).setChecked(true);
        send();
        View sent = activity.findViewById(ViewIds.feedbackSentLayout);
        // Sending is asynchronous, so the test polls for the sent panel, then expects the progress
        // bar hidden.
        Waits.until(() -> sent.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(ViewIds.progressBar).getVisibility());
    }

    @Test
    public void serverDownShowsNetworkErrorAndPrivacyLinkOpensDocument() {
        server.stop();
        server = null;
        field(ViewIds.nameEditText).setText("Ann");
        field(ViewIds.emailEditText).setText("ann@example.com");
        field(ViewIds.messageEditText).setText("Banner");
        ((CheckBox) activity.findViewById(ViewIds.privacyCheckBox)).setChecked(true);
        send();
        // A failed send must show the network error toast and leave the sent panel hidden.
        Waits.until(() -> activity.getString(R.string.error_network).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(ViewIds.feedbackSentLayout).getVisibility());

        activity.findViewById(ViewIds.privacyTitle).performClick();
        // Robolectric records the started screen instead of showing it, so the intent is read back
        // from the shadow activity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocumentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("privacy-policy", started.getStringExtra("extra_document"));
    }
}
