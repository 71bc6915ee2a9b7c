// Stand-in for Google Mobile Ads' initialisation status (ads service, not rebuilt here).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
