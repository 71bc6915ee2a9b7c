/*
 * Robolectric tests of SubscriptionActivity using the BillingClient shown here. In that client
 * launchBillingFlow always ends cancelled, and queryPurchases reports only SKUs passed to
 * ownForTest. The first test pages on to the plan choice, picks the month plan and starts billing;
 * it expects the cancel to be logged and the user to stay unpaid and on screen. The second owns
 * the yearly SKU first and expects the activity to finish by itself. Billing answers are posted to
 * the main looper, so each test idles it before asserting.
 */
package com.pribevik.cryptonews.presentation.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.cryptonews.R;
import com.pribevik.cryptonews.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {

    @Test
    public void choosingAPlanRunsTheBillingFlowWhichLeavesTheUserUnpaid() {
        Intent intent = SubscriptionActivity.createIntent(RuntimeEnvironment.getApplication(), 1);
        try (ActivityController<SubscriptionActivity> controller =
                Robolectric.buildActivity(SubscriptionActivity.class, intent).setup()) {
            SubscriptionActivity activity = controller.get();
            ViewPager pager = activity.findViewById(R.id.viewPager);
            assertEquals(3, pager.getAdapter().getCount());

            // One press of next must append a fourth page and move to it (index 3) with the page
            // indicator hidden; idling first runs whatever the press queued on the main looper.
            activity.findViewById(R.id.nextButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(4, pager.getAdapter().getCount());
            assertEquals(3, pager.getCurrentItem());
            assertEquals(View.GONE, activity.findViewById(R.id.pageIndicatorView).getVisibility());

            activity.findViewById(R.id.monthPlanButton).performClick();
            activity.findViewById(R.id.nextButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            // launchBillingFlow posts onPurchasesUpdated with response code 1 (USER_CANCELED) and
            // message "not paid", which the activity is expected to log in this form; the idle
            // above is what delivers it.
            boolean flowEnded = ShadowLog.getLogs().stream()
                    .anyMatch(log -> log.msg.equals("Billing flow ended: 1 not paid"));
            assertTrue(flowEnded);
            assertFalse(activity.isFinishing());
            assertFalse(App.getAppComponent().billingRepository().getSubscriptionStatus().blockingGet());
        }
    }

    @Test
    public void aSubscribedUserIsNotKeptOnThePaywall() {
        // Registers the yearly SKU on the application context, so queryPurchases returns it as
        // owned while that application lives.
        BillingClient.ownForTest(RuntimeEnvironment.getApplication(), "subscription_year");
        Intent intent = SubscriptionActivity.createIntent(RuntimeEnvironment.getApplication(), 2);
        try (ActivityController<SubscriptionActivity> controller =
                Robolectric.buildActivity(SubscriptionActivity.class, intent).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(controller.get().isFinishing());
        }
    }
}
