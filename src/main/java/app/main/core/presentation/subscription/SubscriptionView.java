/*
 * Adds closeScreen to the billing commands inherited from BillingView, so the paywall's presenter
 * drives one view type.
 */
package app.main.core.presentation.subscription;

import com.pribevik.cryptonews.presentation.subscription.BillingView;

import moxy.MvpView;

/**
 * The paywall as its presenter sees it: it starts the billing flow and closes once the user is
 * subscribed.
 */
public interface SubscriptionView extends MvpView, BillingView {
    void closeScreen();
}
