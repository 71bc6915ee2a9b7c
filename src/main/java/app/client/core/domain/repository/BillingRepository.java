/*
 * Wraps one Play Billing client that reports to this object as its purchase listener. Status
 * checks go through getSubscriptionStatus; refresh runs that check in the background and pushes
 * the answer into a subject that screens observe. Plan details are fetched by product id and
 * passed to launchBillingFlow, whose outcome only reaches onPurchasesUpdated.
 */
package app.client.core.domain.repository;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import timber.log.Timber;

/**
 * The subscription in Google Play: its status, its plans and the billing flow that buys one.
 */
public class BillingRepository implements PurchasesUpdatedListener {
    private final BillingClient billingClient;
    /**
     * A PublishSubject keeps no last value: a subscriber only sees statuses found by refresh calls
     * made after it subscribed.
     */
    private final PublishSubject<Boolean> subscriptionState = PublishSubject.create();

    public BillingRepository(Context context) {
        // The billing library requires enablePendingPurchases before build.
        billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
    }

    /** True while the user owns a subscription. */
    public Single<Boolean> getSubscriptionStatus() {
        // Any owned subscription counts, whichever plan it is; the query runs on whichever thread
        // subscribes.
        return Single.fromCallable(() ->
                !billingClient.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList().isEmpty());
    }

    /** Each subscription status that refresh finds. */
    public Observable<Boolean> getSubscriptionState() {
        return subscriptionState;
    }

    /** Asks the store again for the subscription status and hands it to getSubscriptionState. */
    public void refresh() {
        // Failures are only logged, so observers get no value for a failed check.
        getSubscriptionStatus().subscribeOn(Schedulers.io()).subscribe(subscriptionState::onNext, Timber::e);
    }

    /** The store's details of one subscription plan. */
    public Single<SkuDetails> getSkuDetails(String sku) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(sku))
                .setType(BillingClient.SkuType.SUBS)
                .build();
        return Single.create(emitter -> billingClient.querySkuDetailsAsync(params, (result, details) -> {
            // A non-OK code, a null list or an empty list all fail the Single with the store's
            // debug message; only the first entry is emitted, since only one id was asked for.
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && details != null && !details.isEmpty()) {
                emitter.onSuccess(details.get(0));
            } else {
                emitter.onError(new IllegalStateException(result.getDebugMessage()));
            }
        }));
    }

    public void launchBillingFlow(Activity activity, SkuDetails skuDetails) {
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Only logs: the subject isn't updated here, so call refresh afterwards to see a new
        // subscription.
        Timber.d("Billing flow ended: %d %s", billingResult.getResponseCode(), billingResult.getDebugMessage());
    }
}
