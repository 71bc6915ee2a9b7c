/*
 * Ties network monitoring to the app's visible period. When the observed lifecycle reaches
 * ON_START, the shared NetworkChecker starts listening, and on ON_STOP it stops. Neither callback
 * fires until this observer is registered with a lifecycle owner.
 */
package com.pribevik.cryptonews.base;

import app.client.core.network.NetworkChecker;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import kotlin.jvm.internal.Intrinsics;

public final class AppLifecycleListener implements LifecycleObserver {
    public final NetworkChecker networkChecker;

    public AppLifecycleListener(NetworkChecker networkChecker) {
        // A null checker fails the Kotlin parameter check, which throws before the field is
        // assigned.
        if (networkChecker != null) {
            this.networkChecker = networkChecker;
        } else {
            Intrinsics.checkNotNullParameter(networkChecker, "networkChecker");
            throw null;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onMoveToBackground() {
        this.networkChecker.stopListening();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onMoveToForeground() {
        this.networkChecker.startListening();
    }
}
