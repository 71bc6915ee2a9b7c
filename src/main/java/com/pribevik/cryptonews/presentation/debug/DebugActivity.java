/*
 * Debug screen that shows the stored notification token and device id, a capped view of the app's
 * log file, and buttons that open the subscription screen in either layout or show the onboarding
 * dialog. Every view lookup goes through findCachedViewById. Click handling is split between
 * anonymous listeners and the shared ActionClickListener and NoOpClickListener instances.
 */
package com.pribevik.cryptonews.presentation.debug;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.shared.core.ViewIds;
import app.client.core.domain.repository.Preferences;

import com.cryptonews.R;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.presentation.subscription.SubscriptionActivity;

import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import java.io.File;
import java.util.HashMap;

/**
 * Debug information and actions.
 */
public final class DebugActivity extends AppCompatActivity {
    /**
     * Lazily created map from view id to the view found for it, filled by findCachedViewById.
     */
    public HashMap viewCache;

    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        // The int id is boxed as the key, and a lookup that returns null is cached as null, so the
        // next call searches again.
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
        // Action code 0 makes the toolbar's navigation button act as back.
        toolbar.setNavigationOnClickListener(new ActionClickListener(0, this));

        Preferences preferences = App.getAppComponent().preferences();

        TextView notificationToken = (TextView) findCachedViewById(ViewIds.notificationToken);
        notificationToken.setText(preferences.getNotificationToken());
        TextView deviceToken = (TextView) findCachedViewById(ViewIds.deviceToken);
        deviceToken.setText(preferences.getDeviceId());

        ((Button) findCachedViewById(ViewIds.exceptionButton)).setOnClickListener(NoOpClickListener.INSTANCE);

        ((Button) findCachedViewById(ViewIds.showSubscriptionActivity)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DebugActivity.this);
                String[] items = {"Pager", "One page"};
                DialogInterface.OnClickListener itemListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        Activity activity = DebugActivity.this;
                        // The first item opens layout 1, the second layout 2
                        activity.startActivity(SubscriptionActivity.createIntent(activity, which == 0 ? 1 : 2));
                        // The picker is closed once the subscription activity has been started.
                        dialog.dismiss();
                    }
                };
                builder.setItems(items, itemListener);
                builder.show();
            }
        });

        ((Button) findCachedViewById(ViewIds.showOnboarding)).setOnClickListener(new ActionClickListener(1, this));

        File appDirectory = getExternalFilesDir(null);
        // getExternalFilesDir can return null, in which case no directory is created here.
        if (appDirectory != null && !appDirectory.exists()) {
            appDirectory.mkdir();
        }

        // Any failure to read the log, such as a missing logs.txt, is printed and leaves the debug
        // view's text as the layout set it.
        try {
            // Shows the log file, limited to 100 lines
            String debug = CollectionsKt.joinToString(CollectionsKt.take(FilesKt.readLines(new File(appDirectory, "logs.txt"), Charsets.UTF_8), 100), "\n", "", "",
                    -1, "...", null);
            // Lines are joined with newlines and no prefix or postfix, and joinToString's limit of
            // -1 truncates nothing, so a 250-line log shows exactly its first 100 lines with no
            // "..." marker.
            TextView debugView = (TextView) findCachedViewById(ViewIds.debug);
            debugView.setText(debug);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
