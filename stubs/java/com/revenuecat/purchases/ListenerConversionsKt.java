// Stand-in for RevenueCat's Kotlin listener helpers (billing service, not rebuilt here): answers at once, unpaid.
package com.revenuecat.purchases;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ListenerConversionsKt {
    private ListenerConversionsKt() {
    }

    public static void getOfferingsWith(Purchases purchases, Function1<? super PurchasesError, Unit> onError,
            Function1<? super Offerings, Unit> onSuccess) {
        // onError is never called here; RevenueCat calls it when fetching fails.
        onSuccess.invoke(new Offerings());
    }

    public static void getPurchaserInfoWith(Purchases purchases, Function1<? super PurchasesError, Unit> onError,
            Function1<? super PurchaserInfo, Unit> onSuccess) {
        onSuccess.invoke(new PurchaserInfo());
    }
}
