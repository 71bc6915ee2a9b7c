/*
 * A paywall page that shows a title and a text given as string resource ids. newInstance packs the
 * ids into the arguments and onCreateView reads them back.
 */
package com.pribevik.cryptonews.presentation.subscription.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cryptonews.R;

/**
 * One info page of the paywall: a title and a text.
 */
public class SubscriptionInfoFragment extends Fragment {

    static SubscriptionInfoFragment newInstance(int title, int text) {
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("text", text);
        SubscriptionInfoFragment fragment = new SubscriptionInfoFragment();
        // Arguments are used rather than fields, so the ids survive when the framework recreates
        // the fragment through its empty constructor.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the pager adds the view itself.
        View view = inflater.inflate(R.layout.fragment_subscription_info, container, false);
        ((TextView) view.findViewById(R.id.titleTextView)).setText(requireArguments().getInt("title"));
        ((TextView) view.findViewById(R.id.textTextView)).setText(requireArguments().getInt("text"));
        return view;
    }
}
