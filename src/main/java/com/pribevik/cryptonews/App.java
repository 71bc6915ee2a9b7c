/*
 * The application entry point: onCreate fills the static instance and builds the app component
 * that the static getters hand out, and the class also supplies WorkManager's configuration.
 */
package com.pribevik.cryptonews;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.Configuration;

import com.pribevik.cryptonews.base.AppLifecycleListener;
import com.pribevik.cryptonews.di.AppComponent;

import timber.log.Timber;

/**
 * The application: holds the app component that creates the repositories and presenters.
 */
public class App extends Application implements Configuration.Provider {
    /** Set once languages are loaded and the app is initialized on the server. */
    public static boolean initialized;

    private static App instance;
    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so getInstance works for all the steps that follow.
        instance = this;
        // A new process starts uninitialized, even though the field is static.
        initialized = false;
        Timber.plant(new Timber.DebugTree());
        appComponent = new AppComponent(this);
        // The listener gets the component's network checker and hears the lifecycle of the whole
        // process, not of one activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleListener(appComponent.networkChecker()));
    }

    /** WorkManager starts on demand with its defaults (OfflineArticlesWorker). */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    public static App getInstance() {
        return instance;
    }

    public static AppComponent getAppComponent() {
        // instance is null before onCreate, so calling this earlier throws NullPointerException.
        return instance.appComponent;
    }

    /** The portfolio coin screen's name for getAppComponent. */
    public static AppComponent getComponent() {
        return getAppComponent();
    }
}
