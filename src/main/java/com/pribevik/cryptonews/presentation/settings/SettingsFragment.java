/*
 * Builds the settings page from its layout and wires each row to the screen it opens, while the
 * presenter pushes data in through the SettingsView methods. Moxy supplies the presenter from
 * presenterProvider, which onAttach fills by injection. The offline row reads the presenter's
 * preferences each time it is tapped.
 */
package com.pribevik.cryptonews.presentation.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cryptonews.R;
import com.pribevik.cryptonews.presentation.settings.backup.SyncSettingsActivity;
import com.pribevik.cryptonews.presentation.settings.design.DesignActivity;
import com.pribevik.cryptonews.presentation.settings.notification.NotificationsSettingsActivity;
import com.pribevik.cryptonews.presentation.settings.offline.OfflineActivity;
import com.pribevik.cryptonews.presentation.settings.security.SecurityActivity;
import com.pribevik.cryptonews.presentation.subscription.SubscriptionActivity;

import app.client.core.presentation.settings.SettingsView;
import app.client.core.presentation.settings.items.SettingsItem;
import app.common.android.support.helpers.ActivityInjector;
import app.main.core.ui.base.BaseFragment;

import javax.inject.Provider;

import moxy.presenter.InjectPresenter;

/**
 * The main screen's settings page: the subscription state, the language, a row for each settings
 * screen and the optional extra button.
 */
public final class SettingsFragment extends BaseFragment implements SettingsView {
    public Provider<SettingsPresenter> presenterProvider;

    @InjectPresenter
    public SettingsPresenter presenter;

    @Override
    public void onAttach(Context context) {
        // Runs before super.onAttach, so presenterProvider is already set whenever the base
        // class's attach work runs; the binder reads it to create the presenter.
        ActivityInjector.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each listener builds its intent at click time, so requireContext is called when the row
        // is tapped, not when it is wired.
        view.findViewById(R.id.subscriptionRow).setOnClickListener(v -> startActivity(SubscriptionActivity.createIntent(requireContext(), 1)));
        open(R.id.designRow, DesignActivity.class);
        open(R.id.notificationsRow, NotificationsSettingsActivity.class);
        open(R.id.securityRow, SecurityActivity.class);
        open(R.id.backupsRow, SyncSettingsActivity.class);
        // offline mode is part of the subscription: without one its row offers the subscription
        view.findViewById(R.id.offlineRow).setOnClickListener(v -> startActivity(presenter.preferences.isSubscriptionActive()
                ? new Intent(requireContext(), OfflineActivity.class)
                : SubscriptionActivity.createIntent(requireContext(), 1)));
    }

    private void open(int rowId, Class<?> screen) {
        // Uses getView, which by the time onViewCreated calls this returns the view that
        // onCreateView made.
        getView().findViewById(rowId).setOnClickListener(v -> startActivity(new Intent(requireContext(), screen)));
    }

    /**
     * The view methods below look up their views on every call instead of caching them, and they
     * need the fragment's view to exist.
     */
    @Override
    public void showLanguage(String language) {
        ((TextView) getView().findViewById(R.id.languageValue)).setText(language);
    }

    @Override
    public void showSubscribed() {
        ((TextView) getView().findViewById(R.id.subscriptionValue)).setText(R.string.settings_subscribed);
    }

    @Override
    public void showNotSubscribed() {
        ((TextView) getView().findViewById(R.id.subscriptionValue)).setText(R.string.settings_not_subscribed);
    }

    @Override
    public void showHiddenButton(SettingsItem.HiddenButton button) {
        // The row is made visible only here, after its texts and link are filled, and nothing in
        // this fragment hides it again.
        View row = getView().findViewById(R.id.hiddenButton);
        ((TextView) row.findViewById(R.id.hiddenButtonTitle)).setText(button.title);
        ((TextView) row.findViewById(R.id.hiddenButtonSubtitle)).setText(button.subtitle);
        // The link is parsed when the row is tapped, and ACTION_VIEW lets the system choose an app
        // to open it.
        row.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(button.link))));
        row.setVisibility(View.VISIBLE);
    }
}
