package com.pribevik.cryptonews;

import android.app.Application;

import androidx.work.Configuration;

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
        instance = this;
        initialized = false;
        Timber.plant(new Timber.DebugTree());
        appComponent = new AppComponent(this);
    }

    public static App getInstance() {
        return instance;
    }

    /** WorkManager starts on its first use with its default configuration. */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    public static AppComponent getAppComponent() {
        return instance.appComponent;
    }
}
