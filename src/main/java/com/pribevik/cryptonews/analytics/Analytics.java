/*
 * Writes every screen and event to Timber's log, and also keeps the last started screen and a
 * random id for this object. Map parameters arrive as Kotlin lambdas that fill a map, and JSON
 * properties as lambdas that fill a JSONObject.
 */
package com.pribevik.cryptonews.analytics;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * The app's analytics: screens and events go to the log.
 */
public class Analytics {
    public void trackScreenStart(String screen) {
        startScreen(screen);
    }

    /**
     * E.g. a lambda that puts Theme=x logs "event Feedback {Theme=x}", while a null lambda logs an
     * empty map.
     */
    public void trackEvent(String event, Function1<? super Map<String, Object>, Unit> params) {
        Timber.d("event %s %s", event, values(params));
    }

    /** The onboarding variant of this install; without a remote config every install gets the first. */
    public String getOnboardingVariant() {
        return "onboarding1";
    }

    public void trackScreen(String screen) {
        Timber.d("screen %s", screen);
    }

    public void trackScreen(String screen, Function1<? super Map<String, Object>, Unit> params) {
        // This overload records the screen; the overload without parameters only logs it.
        currentScreen = screen;
        Timber.d("screen %s %s", screen, values(params));
    }

    public void startTimedEvent(String event) {
        Timber.d("timed event start %s", event);
    }

    public void endTimedEvent(String event, Function1<? super Map<String, Object>, Unit> params) {
        Timber.d("timed event end %s %s", event, values(params));
    }

    /** Logs an event with the properties that fill fills in. */
    public void logEvent(String event, Function1<JSONObject, Unit> fill) {
        JSONObject properties = new JSONObject();
        // A null fill throws NullPointerException here, unlike in the map overloads.
        fill.invoke(properties);
        Timber.d("event %s %s", event, properties);
    }

    /**
     * A fresh random UUID for each Analytics object; nothing here stores it, so it lasts only as
     * long as this object does.
     */
    private final String instanceId = UUID.randomUUID().toString();

    public String getInstanceId() {
        return instanceId;
    }

    public void startScreen(String screen) {
        currentScreen = screen;
        Timber.d("Screen start: %s", screen);
    }

    /**
     * Only logs; currentScreen keeps the ended screen until another one starts.
     */
    public void endScreen(String screen) {
        Timber.d("Screen end: %s", screen);
    }
    private static Map<String, Object> values(Function1<? super Map<String, Object>, Unit> params) {
        // LinkedHashMap keeps the lambda's insertion order in the logged text.
        Map<String, Object> values = new LinkedHashMap<>();
        if (params != null) {
            params.invoke(values);
        }
        return values;
    }
    public void endScreen(String screen, Function1<? super Map<String, Object>, Unit> params) {
        Timber.d("Screen end: %s %s", screen, values(params));
    }

    /** Logs an event that carries its own name and values. */
    public void logEvent(Object event) {
        Timber.d("event %s", event);
    }

    public void logTrackerEvent(String tracker, Object event) {
        Timber.d("tracker %s event %s", tracker, event);
    }

    public void stopScreen(String screen) {
        endScreen(screen);
    }
    public void endTimedEvent(String event) {
        Timber.d("timed event end %s", event);
    }

    /**
     * Written by startScreen and by trackScreen(screen, params), and so by every alias that calls
     * startScreen.
     */
    private String currentScreen;

    /** The screen last started. */
    public String getCurrentScreen() {
        return currentScreen;
    }

    /**
     * Logs a start line but, unlike startScreen, does not set currentScreen.
     */
    public void logScreen(String screen, Function1<JSONObject, Unit> fill) {
        JSONObject properties = new JSONObject();
        fill.invoke(properties);
        Timber.d("Screen start: %s %s", screen, properties);
    }

    public void logScreenExit(String screen) {
        endScreen(screen);
    }
    public void setCurrentScreen(String screen) {
        startScreen(screen);
    }

    /** An event with its parameters, as the global alerts' switch logs it. */
    public void stopScreen(String event, Function1<? super Map<String, Object>, Unit> params) {
        // Despite its name, this logs an event rather than a screen end and leaves currentScreen
        // alone.
        trackEvent(event, params);
    }

    public void resumeScreen(String screen) {
        startScreen(screen);
    }

    /** Ends the screen with the properties that fill fills in. */
    public void pauseScreen(String screen, Function1<JSONObject, Unit> fill) {
        // Logs a screen end with properties but, like endScreen, does not touch currentScreen.
        JSONObject properties = new JSONObject();
        fill.invoke(properties);
        Timber.d("Screen end: %s %s", screen, properties);
    }
}
