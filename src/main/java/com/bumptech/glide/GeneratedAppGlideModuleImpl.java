/*
 * Every Glide hook is passed on to one app module instance held for this object's life, so Glide's
 * options and registered components all come from that module.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.module.AppGlideModule;
import com.pribevik.cryptonews.base.CryptoNewsGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor writes for the app's AppGlideModule (the processor is not run
 * in this build): Glide looks this class up by name and builds itself through CryptoNewsGlideModule.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final AppGlideModule appGlideModule = new CryptoNewsGlideModule();

    /**
     * Glide constructs this class reflectively with a Context, so the constructor keeps this
     * signature even though it stores nothing.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    /**
     * This method is package-private in GeneratedAppGlideModule, which is why the class lives in
     * com.bumptech.glide; an empty set excludes no manifest-declared module.
     */
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }
}
