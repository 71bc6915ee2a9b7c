/*
 * Walks the privacy consent screen. The next button stays disabled until the checkbox is ticked;
 * pressing it stores acceptance in preferences and starts main. Clicking the title opens the
 * document screen on the privacy policy. Views are looked up through ViewIds.
 */
package com.pribevik.cryptonews.presentation.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.presentation.document.DocumentActivity;
import com.pribevik.cryptonews.presentation.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.shared.core.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    @Test
    public void tickEnablesNextWhichStoresAcceptanceAndOpensMain() {
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // Before any tick the next button must be disabled.
        assertFalse(activity.findViewById(ViewIds.nextButton).isEnabled());

        ((CheckBox) activity.findViewById(ViewIds.privacyCheckBox)).setChecked(true);
        assertTrue(activity.findViewById(ViewIds.nextButton).isEnabled());

        activity.findViewById(ViewIds.nextButton).performClick();
        assertTrue(App.getAppComponent().preferences().isPrivacyAccepted());
        // Started activities queue up and each getNextStartedActivity removes one. The main intent
        // has to be read here, before the title click adds the document intent.
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        activity.findViewById(ViewIds.privacyTitle).performClick();
        Intent document = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocumentActivity.class.getName(), document.getComponent().getClassName());
        // The document screen is told which document to show through the extra_document string.
        assertEquals("privacy-policy", document.getStringExtra("extra_document"));
    }
}
