/*
 * Turns the billing SDK's callback lookup of the purchaser's info into a Single that emits one
 * plan name per subscription.
 */
package app.client.core.domain.billing;

import com.revenuecat.purchases.ListenerConversionsKt;
import com.revenuecat.purchases.Purchases;

import io.reactivex.Single;

import kotlin.Unit;

/**
 * The user's plan from the billing service: "pro" while a subscription is active, else "free".
 */
public class SubscriptionPlanUseCase {
    public Single<String> invoke() {
        return Single.create(emitter -> ListenerConversionsKt.getPurchaserInfoWith(
                Purchases.Companion.getSharedInstance(),
                error -> {
                    // tryOnError drops the error, instead of sending it to the global handler,
                    // when the subscriber has already gone; the SDK's error survives only as text.
                    emitter.tryOnError(new IllegalStateException(String.valueOf(error)));
                    return Unit.INSTANCE;
                },
                info -> {
                    // Any active subscription counts as pro, whatever its id.
                    emitter.onSuccess(info.getActiveSubscriptions().isEmpty() ? "free" : "pro");
                    return Unit.INSTANCE;
                }));
    }
}
