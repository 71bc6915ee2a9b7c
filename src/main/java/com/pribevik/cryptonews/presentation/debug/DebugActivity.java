package com.pribevik.cryptonews.presentation.debug;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.widget.Toolbar;

import app.shared.core.ViewIds;
import app.shared.core.data.repository.Preferences;
import app.shared.core.di.AppComponent;

import com.cryptonews.R;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.presentation.subscription.SubscriptionActivity;

import e.i.b.d.b0.f;

import i0.b.k.h;
import i0.b.k.i;

import java.io.File;
import java.util.HashMap;

/**
 * Debug information and actions.
 */
public final class DebugActivity extends i {
    /**
     * Maps view ids to views, filled lazily by findCachedViewById.
     */
    public HashMap viewCache;

    /**
     * A null lookup result is cached too, but because a null hit is treated as a miss, that id is
     * looked up again on the next call.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);

        Toolbar toolbar = (Toolbar) findCachedViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        // Action 0 calls onBackPressed, so the toolbar's navigation icon acts as back.
        toolbar.setNavigationOnClickListener(new ActionClickListener(0, this));

        Preferences preferences = ((AppComponent) App.appComponent()).preferences();

        TextView notificationToken = (TextView) findCachedViewById(ViewIds.notificationToken);
        notificationToken.setText(preferences.getNotificationToken());
        TextView deviceToken = (TextView) findCachedViewById(ViewIds.deviceToken);
        deviceToken.setText(preferences.getDeviceToken());

        ((Button) findCachedViewById(ViewIds.exceptionButton)).setOnClickListener(NoOpClickListener.INSTANCE);

        ((Button) findCachedViewById(ViewIds.showSubscriptionActivity)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                h.a builder = new h.a(DebugActivity.this);
                // The picked item's index chooses the subscription layout, so the order of these
                // names matters.
                String[] items = {"Pager", "One page"};
                DialogInterface.OnClickListener itemListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        Activity activity = DebugActivity.this;
                        // The first item opens layout 1, the second layout 2
                        activity.startActivity(SubscriptionActivity.Companion.newIntent(activity, which == 0 ? 1 : 2));
                        // The dialog is dismissed after the new activity has been started.
                        dialog.dismiss();
                    }
                };
                AlertController.b params = builder.a;
                params.p = items;
                params.r = itemListener;
                builder.b();
            }
        });

        ((Button) findCachedViewById(ViewIds.showOnboarding)).setOnClickListener(new ActionClickListener(1, this));

        // getExternalFilesDir returns null when external storage is unavailable. The directory is
        // created only when it is missing.
        File appDirectory = getExternalFilesDir(null);
        if (appDirectory != null && !appDirectory.exists()) {
            appDirectory.mkdir();
        }

        // Any exception while reading or joining the log is only printed, and the debug view keeps
        // its layout text.
        try {
            // Shows the log file, limited to 100 lines
            String debug = m0.n.f.a(m0.n.f.c(f.a(new File(appDirectory, "logs.txt"), null, 1), 100), "\n", null, null,
                    0, null, null, 62);
            TextView debugView = (TextView) findCachedViewById(ViewIds.debug);
            debugView.setText(debug);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
