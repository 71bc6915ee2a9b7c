/*
 * SubscriptionPlansFragment casts its activity to this type and calls it on every plan tap.
 */
package com.pribevik.cryptonews.presentation.subscription;

/**
 * The screen that hosts the price page: it hears which plan was chosen.
 */
public interface PlanSelectionView {
    void setYearPlan();

    void setMonthPlan();

    void setNextButtonEnabled(boolean enabled);
}
