/*
 * Consumes the user's plan name and writes the ad-free flag to preferences.
 */
package com.app.news.presentation.main;

import com.pribevik.cryptonews.presentation.main.MainPresenter;

import io.reactivex.functions.Consumer;

/**
 * Stores whether the user's plan frees them from ads: every plan but "free" does.
 */
public final class SubscriptionPlanCallback implements Consumer<String> {
    private final MainPresenter presenter;

    public SubscriptionPlanCallback(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(String plan) {
        // The match is exact and case-sensitive: "free" gives false, while "Free", null or any
        // other plan gives true.
        presenter.preferences.setAdFree(!"free".equals(plan));
    }
}
