package com.pribevik.cryptonews.analytics;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * The app's analytics: screens and events go to the log.
 */
public class Analytics {
    public void startScreen(String screen) {
        Timber.d("screen start %s", screen);
    }

    public void endScreen(String screen) {
        Timber.d("screen end %s", screen);
    }
    public void trackEvent(String event, kotlin.jvm.functions.Function1<? super java.util.Map<String, Object>, kotlin.Unit> params) {
        java.util.Map<String, Object> values = new java.util.LinkedHashMap<>();
        params.invoke(values);
        Timber.d("event %s %s", event, values);
    }

    /** The onboarding variant of this install; without a remote config every install gets the first. */
    public String getOnboardingVariant() {
        return "onboarding1";
    }

    public void trackScreen(String screen) {
        Timber.d("screen %s", screen);
    }

    public void trackScreen(String screen, kotlin.jvm.functions.Function1<? super java.util.Map<String, Object>, kotlin.Unit> params) {
        java.util.Map<String, Object> values = new java.util.LinkedHashMap<>();
        params.invoke(values);
        Timber.d("screen %s %s", screen, values);
    }

    public void startTimedEvent(String event) {
        Timber.d("timed event start %s", event);
    }

    public void endTimedEvent(String event, kotlin.jvm.functions.Function1<? super java.util.Map<String, Object>, kotlin.Unit> params) {
        java.util.Map<String, Object> values = new java.util.LinkedHashMap<>();
        params.invoke(values);
        Timber.d("timed event end %s %s", event, values);
    }

    /** Logs an event with the properties that fill fills in. */
    public void logEvent(String event, Function1<JSONObject, Unit> fill) {
        JSONObject properties = new JSONObject();
        fill.invoke(properties);
        Timber.d("event %s %s", event, properties);
    }

    private final String instanceId = java.util.UUID.randomUUID().toString();

    public String getInstanceId() {
        return instanceId;
    }

    // (more members above this line)
}
