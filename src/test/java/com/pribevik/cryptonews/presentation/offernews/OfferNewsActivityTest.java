/*
 * Exercises the screen for offering a news link: its link check, the toggle for the "why"
 * explanation, the clear button and sending, both with and without the stub server. Each test
 * builds the activity through a controller inside try-with-resources, so the activity is torn down
 * when the test ends. The server is started before every test and stopped after it.
 */
package com.pribevik.cryptonews.presentation.offernews;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cryptonews.R;
import com.pribevik.cryptonews.support.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OfferNewsActivityTest {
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
    public void checksTheLinkTogglesWhyClearsAndSendsAValidLink() {
        try (ActivityController<OfferNewsActivity> controller =
                Robolectric.buildActivity(OfferNewsActivity.class).setup()) {
            OfferNewsActivity activity = controller.get();
            EditText link = activity.findViewById(R.id.linkEditText);
            View send = activity.findViewById(R.id.sendButton);
            View sentLayout = activity.findViewById(R.id.feedbackSentLayout);

            // The first click sends an empty field. "not a link" then fails the link check, which
            // leaves the error on the field and the sent layout hidden.
            send.performClick();
            link.setText("not a link");
            send.performClick();
            assertEquals(activity.getString(R.string.please_eneter_news_link), String.valueOf(link.getError()));
            assertEquals(View.GONE, sentLayout.getVisibility());

            View description = activity.findViewById(R.id.descriptionTextView);
            // Each click on the why text flips the description between shown and gone.
            activity.findViewById(R.id.whyTextView).performClick();
            assertEquals(View.VISIBLE, description.getVisibility());
            activity.findViewById(R.id.whyTextView).performClick();
            assertEquals(View.GONE, description.getVisibility());

            // The clear button shows while the field has text, and clicking it both empties the
            // field and hides the button.
            View clear = activity.findViewById(R.id.clearImageView);
            assertEquals(View.VISIBLE, clear.getVisibility());
            clear.performClick();
            assertEquals("", link.getText().toString());
            assertEquals(View.GONE, clear.getVisibility());

            // The surrounding spaces do not stop a valid link from being accepted and sent.
            link.setText(" https://example.com/news/42 ");
            send.performClick();
            // The request completes in the background, so the sent layout is polled for; by then
            // the progress bar is hidden again.
            Waits.until(() -> sentLayout.getVisibility() == View.VISIBLE);
            assertEquals(activity.getString(R.string.offer_news_success),
                    ((TextView) activity.findViewById(R.id.feedbackSentTitle)).getText().toString());
            assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        }
    }

    @Test
    public void serverDownShowsTheNetworkErrorAndLetsTheUserSendAgain() {
        // Stopped before the activity opens, so the first send fails. That failure shows as a
        // toast rather than as an error on the field.
        server.stop();
        try (ActivityController<OfferNewsActivity> controller =
                Robolectric.buildActivity(OfferNewsActivity.class).setup()) {
            OfferNewsActivity activity = controller.get();
            ((EditText) activity.findViewById(R.id.linkEditText)).setText("https://example.com/a");
            activity.findViewById(R.id.sendButton).performClick();
            // isSubmitting falls back to false once the failed request ends, after which the toast
            // can be read.
            Waits.until(() -> !activity.presenter.isSubmitting);
            assertEquals(activity.getString(R.string.error_network),
                    org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

            // Reassigned so @After stops the new instance. The same field text is sent again and
            // this time succeeds.
            server = StubServer.start(Integer.getInteger("stub.port", 8089));
            activity.findViewById(R.id.sendButton).performClick();
            Waits.until(() -> activity.findViewById(R.id.feedbackSentLayout).getVisibility() == View.VISIBLE);
        }
    }
}
