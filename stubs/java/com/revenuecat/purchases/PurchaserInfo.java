// Stand-in for RevenueCat's PurchaserInfo (billing service, not rebuilt here): nothing was bought.
package com.revenuecat.purchases;

import java.util.Collections;
import java.util.Set;

public final class PurchaserInfo {
    public Set<String> getActiveSubscriptions() {
        return Collections.emptySet();
    }
}
