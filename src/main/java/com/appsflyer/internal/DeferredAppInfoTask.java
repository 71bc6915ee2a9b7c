/*
 * Builds an AppInfoHolder, attaches the Application taken from the callback's resolver context,
 * and hands it to ContextResolver.storeInfo only when checkAppInfo accepts it.
 */
package com.appsflyer.internal;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AFLogger;

final class DeferredAppInfoTask implements Runnable {
    private ContextResolverCallback callback;

    DeferredAppInfoTask(ContextResolverCallback contextResolverCallback) {
        this.callback = contextResolverCallback;
    }

    @Override
    public final void run() {
        try {
            InfoHolder appInfo = new AppInfoHolder();
            Context context = ContextResolver.getContext(callback.resolver);
            // Without a context the holder keeps its default values field, but the check below
            // still runs.
            if (context != null) {
                appInfo.values = (Application) context.getApplicationContext();
            }
            // Store the collected info only when the resolver accepts it
            if (ContextResolver.checkAppInfo(callback.resolver, appInfo, ContextResolver.values(ContextResolver.getContext(callback.resolver)))) {
                ContextResolver.storeInfo(callback.resolver, appInfo);
            }
            return;
        } catch (Throwable e) {
            AFLogger.afErrorLog(e.getMessage(), e);
            return;
        }
    }
}
