/*
 * Inflates the plan layout and wires both plan buttons to the activity through PlanSelectionView;
 * the fragment keeps no selection of its own.
 */
package com.pribevik.cryptonews.presentation.subscription.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cryptonews.R;
import com.pribevik.cryptonews.presentation.subscription.PlanSelectionView;

/**
 * The price page: the month and the year plan. A tap tells the screen which plan was chosen.
 */
public class SubscriptionPlansFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscription_plans, container, false);
        view.findViewById(R.id.monthPlanButton).setOnClickListener(v -> {
            // The host is looked up at tap time, so a recreated activity is the one called. A host
            // that is not a PlanSelectionView throws ClassCastException.
            PlanSelectionView screen = (PlanSelectionView) requireActivity();
            screen.setMonthPlan();
            // The plan is set before the button is enabled, so a tap here never enables next
            // without a plan.
            screen.setNextButtonEnabled(true);
        });
        view.findViewById(R.id.yearPlanButton).setOnClickListener(v -> {
            PlanSelectionView screen = (PlanSelectionView) requireActivity();
            screen.setYearPlan();
            screen.setNextButtonEnabled(true);
        });
        return view;
    }
}
