/*
 * Tests the feedback form against the stub server. Themes load into the spinner, and the send
 * button validates fields one at a time in a fixed order. Only a complete form with the privacy
 * box checked is posted, and a network failure keeps the form so it can be sent again.
 * server.feedback() lists the JSON bodies the server received, so its size shows whether a send
 * went through. Each test starts the server, and two of them stop it to force a failure.
 */
package com.pribevik.cryptonews.presentation.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.cryptonews.R;
import com.google.gson.JsonObject;
import com.pribevik.cryptonews.presentation.document.DocumentActivity;
import com.pribevik.cryptonews.support.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(Integer.getInteger("stub.port", 8089));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void themesLoadChecksRunInOrderAndAValidFormIsSent() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)).setup().get();
        Spinner themes = activity.findViewById(R.id.themesSpinner);
        // Three themes arrive, and the first one, "Question", is selected until the test picks
        // another.
        Waits.until(() -> themes.getCount() == 3);
        assertEquals("Question", themes.getSelectedItem().toString());
        // Spinner position 1 is posted as themeId 2, which is checked below.
        themes.setSelection(1);

        EditText name = activity.findViewById(R.id.nameEditText);
        EditText email = activity.findViewById(R.id.emailEditText);
        EditText message = activity.findViewById(R.id.messageEditText);
        View send = activity.findViewById(R.id.sendButton);
        // Each click reports only the first failing check, in the order name, email, message,
        // privacy, so the test fills one more field before each click to reach the next check.
        send.performClick();
        assertEquals(activity.getString(R.string.feedback_error_name), name.getError().toString());

        name.setText("Ann");
        // A value that ends right after the @ sign fails the email check.
        email.setText("ann@");
        send.performClick();
        assertEquals(activity.getString(R.string.feedback_error_email), email.getError().toString());

        email.setText("ann@example.com");
        send.performClick();
        assertEquals(activity.getString(R.string.feedback_error_message), message.getError().toString());

        message.setText("The charts are great");
        send.performClick();
        // The privacy failure shows as a toast and not as a field error, and nothing has reached
        // the server yet.
        assertEquals(activity.getString(R.string.feedback_error_privacy), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.feedback().size());

        ((CheckBox) activity.findViewById(R.id.privacyCheckBox)).setChecked(true);
        send.performClick();
        View sent = activity.findViewById(R.id.feedbackSentLayout);
        Waits.until(() -> sent.getVisibility() == View.VISIBLE);
        JsonObject posted = server.feedback().get(0);
        assertEquals(2, posted.get("themeId").getAsInt());
        assertEquals("ann@example.com", posted.get("email").getAsString());
        assertEquals("The charts are great", posted.get("message").getAsString());

        // Tapping the privacy title opens DocumentActivity with "privacy-policy" under
        // "extra_document", the same name DocumentActivityTest loads.
        activity.findViewById(R.id.privacyTitle).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocumentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("privacy-policy", opened.getStringExtra("extra_document"));
    }

    @Test
    public void aFailedSendKeepsTheFormAndCanBeSentAgain() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)).setup().get();
        Spinner themes = activity.findViewById(R.id.themesSpinner);
        Waits.until(() -> themes.getCount() == 3);
        ((EditText) activity.findViewById(R.id.nameEditText)).setText("Ann");
        ((EditText) activity.findViewById(R.id.emailEditText)).setText("ann@example.com");
        ((EditText) activity.findViewById(R.id.messageEditText)).setText("Hello");
        ((CheckBox) activity.findViewById(R.id.privacyCheckBox)).setChecked(true);

        // Every field is already valid, so stopping the server leaves the network as the only
        // possible cause of failure.
        server.stop();
        activity.findViewById(R.id.sendButton).performClick();
        Waits.until(() -> activity.getString(R.string.error_network).equals(ShadowToast.getTextOfLatestToast()));
        View sent = activity.findViewById(R.id.feedbackSentLayout);
        // After the failed send the sent layout stays hidden, which leaves the form in place for
        // another try.
        assertEquals(View.GONE, sent.getVisibility());

        server = StubServer.start(Integer.getInteger("stub.port", 8089));
        activity.findViewById(R.id.sendButton).performClick();
        Waits.until(() -> sent.getVisibility() == View.VISIBLE);
        // Exactly one body arrives, because the failed attempt never reached the restarted server.
        assertEquals(1, server.feedback().size());
    }

    @Test
    public void openedWithTheServerDownItSaysTheNetworkIsDown() {
        // Opening the screen needs the network, because loading the themes fails and shows the
        // network toast.
        server.stop();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)).setup().get();
        Waits.until(() -> activity.getString(R.string.error_network).equals(ShadowToast.getTextOfLatestToast()));
    }
}
