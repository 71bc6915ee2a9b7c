/*
 * Settings screen for offline reading: it shows whether offline mode is off, automatic or manual,
 * whether images load, and how large the article cache is, and lets the user change these.
 * onCreate pushes the stored settings through the presenter's view state, starts a background
 * cache-size read and wires the switches, radios and delete button to listeners. showMode,
 * showCacheSize and setDoNotLoadImages redraw those controls. applyOfflineMode logs a change,
 * saves it, schedules the 24-hour worker for automatic mode, reloads the cache size and redraws at
 * once. Views are found through findView, which caches lookups in viewCache.
 */
package com.pribevik.cryptonews.presentation.settings.offline;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.cryptonews.R;
import com.pribevik.cryptonews.base.view.AlphaGroup;
import com.pribevik.cryptonews.base.view.RadioButtonWithHint;
import com.pribevik.cryptonews.domain.OfflineArticlesWorker;

import app.shared.core.ViewIds;
import app.news.client.ui.settings.offline.ActivityModeListener;
import app.news.client.ui.settings.offline.ErrorConsumer;
import app.news.client.ui.settings.offline.ModeSelectAction;
import app.news.client.ui.settings.offline.OfflineView;
import app.news.client.ui.settings.offline.RadioClickListener;
import app.news.client.ui.settings.offline.DeleteCacheClickListener;
import app.news.client.ui.settings.offline.ModeStateConsumer;
import app.news.client.ui.settings.offline.CacheSizeAction;
import app.shared.core.base.BaseActivity;
import app.main.core.model.OfflineMode;
import app.common.support.tools.StringResolver;
import app.common.android.support.helpers.ActivityInjector;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import moxy.presenter.InjectPresenter;

/**
 * Экран настроек оффлайн режима
 */
public final class OfflineActivity extends BaseActivity implements OfflineView {

    /**
     * Read by the presenter binder's providePresenter; it must be set before a presenter is
     * requested, or that call throws.
     */
    public Provider<OfflinePresenter> presenterProvider;

    /**
     * Written by the presenter binder's bind; other code here reads preferences, analytics and
     * context straight from it.
     */
    @InjectPresenter
    public OfflinePresenter presenter;

    /**
     * Maps a view id to the View found for it; created on first use by findView.
     */
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate so presenterProvider is already set if the
        // presenter is requested during it.
        ActivityInjector.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_mode);
        Toolbar toolbar = (Toolbar) findView(ViewIds.toolbar);

        setSupportActionBar(toolbar);
        // The toolbar's navigation icon acts as the back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                OfflineActivity.this.onBackPressed();
            }
        });
        // Initial state comes from stored preferences and goes through the view state rather than
        // straight to this activity.
        presenter.getViewState().showMode(presenter.preferences.getOfflineMode());
        // The switch means the opposite of isShowImages: with showImages true,
        // setDoNotLoadImages(true) leaves the switch unchecked.
        presenter.getViewState().setDoNotLoadImages(presenter.preferences.isShowImages());
        // Failures of CacheSizeAction go to ErrorConsumer, so the screen still opens without a
        // size.
        Single.fromCallable(new CacheSizeAction(presenter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ModeStateConsumer(presenter), ErrorConsumer.INSTANCE);
        // One mode listener is shared by both radio buttons, each wrapped in its own
        // RadioClickListener; the two switches get OfflineCheckListener with 0 for the offline
        // switch and 1 for the images switch.
        ActivityModeListener modeListener = new ActivityModeListener(this);
        ((RadioButtonWithHint) findView(ViewIds.auto)).setOnClickListener(new RadioClickListener(modeListener));
        ((RadioButtonWithHint) findView(ViewIds.manual)).setOnClickListener(new RadioClickListener(modeListener));
        ((SwitchCompat) findView(ViewIds.offlineModeSwitch)).setOnCheckedChangeListener(new OfflineCheckListener(0, this));
        ((Button) findView(ViewIds.deleteOfflineNews)).setOnClickListener(new DeleteCacheClickListener(this));
        SwitchCompat doNotLoadImagesSwitch = (SwitchCompat) findView(ViewIds.doNotLoadImagesSwitch);
        Intrinsics.checkNotNullExpressionValue(doNotLoadImagesSwitch, "doNotLoadImagesSwitch");
        doNotLoadImagesSwitch.isChecked();
        ((SwitchCompat) findView(ViewIds.doNotLoadImagesSwitch)).setOnCheckedChangeListener(new OfflineCheckListener(1, this));
        Button deleteOfflineNews = (Button) findView(ViewIds.deleteOfflineNews);
        Intrinsics.checkNotNullExpressionValue(deleteOfflineNews, "deleteOfflineNews");
        String deleteLabel = getString(R.string.settings_offline_delete_cache);
        Intrinsics.checkNotNullExpressionValue(deleteLabel, "getString(R.string.settings_offline_delete_cache)");
        // Until showCacheSize runs, the button shows only the part of the label before its first
        // "(", or the whole label if it has none; for a label "Delete (x)" that is "Delete ".
        deleteOfflineNews.setText(StringsKt.substringBefore(deleteLabel, "(", deleteLabel));
    }

    @Override
    public void setDoNotLoadImages(boolean doNotLoad) {
        SwitchCompat doNotLoadImagesSwitch = (SwitchCompat) findView(ViewIds.doNotLoadImagesSwitch);
        Intrinsics.checkNotNullExpressionValue(doNotLoadImagesSwitch, "doNotLoadImagesSwitch");
        // Inverted: doNotLoad false checks the switch, true unchecks it.
        doNotLoadImagesSwitch.setChecked(!doNotLoad);
    }

    /**
     * Relabels the delete button with the size and enables it only above zero.
     */
    @Override
    public void showCacheSize(float sizeMb) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale; 1.234f gives
        // "1.23" and 0f gives "0.00".
        String sizeText = String.format(Locale.US, "%.2f", sizeMb);

        Button deleteOfflineNews = (Button) findView(ViewIds.deleteOfflineNews);

        Intrinsics.checkNotNullExpressionValue(deleteOfflineNews, "deleteOfflineNews");
        // The formatted size fills the label's format argument, replacing the shortened text set
        // in onCreate with the full label.
        deleteOfflineNews.setText(getString(R.string.settings_offline_delete_cache, sizeText));

        // At zero or below the button is disabled, unclickable, unfocusable and dimmed to 0.3.
        boolean enabled = sizeMb > 0f;
        deleteOfflineNews.setEnabled(enabled);
        deleteOfflineNews.setClickable(enabled);
        deleteOfflineNews.setFocusable(enabled);
        deleteOfflineNews.setAlpha(enabled ? 1f : 0.3f);
    }

    @Override
    public void showMode(OfflineMode mode) {
        // A null mode throws here before any view changes.
        if (mode == null) {
            Intrinsics.checkNotNullParameter(mode, "mode");
            throw null;
        }

        SwitchCompat offlineSwitch = (SwitchCompat) findView(ViewIds.offlineModeSwitch);
        Intrinsics.checkNotNullExpressionValue(offlineSwitch, "offlineModeSwitch");
        // The switch is on for both MODE_24H_AUTO and MODE_MANUAL and off only for OFF.
        offlineSwitch.setChecked(mode != OfflineMode.OFF);
        switch (mode) {
            case OFF: {
                // -1 matches no radio id, so both radios end up unchecked.
                checkRadio(-1);
                AlphaGroup offlineModeGroup = (AlphaGroup) findView(ViewIds.group);
                Intrinsics.checkNotNullExpressionValue(offlineModeGroup, "group");
                // In OFF the mode group and the delete button are disabled; a later showCacheSize
                // call with a size above zero enables the button again, since it does not look at
                // the mode.
                offlineModeGroup.setEnabled(false);
                Button deleteOfflineNews = (Button) findView(ViewIds.deleteOfflineNews);
                Intrinsics.checkNotNullExpressionValue(deleteOfflineNews, "deleteOfflineNews");
                deleteOfflineNews.setEnabled(false);
                deleteOfflineNews.setClickable(false);
                deleteOfflineNews.setFocusable(false);
                deleteOfflineNews.setAlpha(0.3f);
                break;
            }
            case MODE_24H_AUTO: {
                RadioButtonWithHint auto = (RadioButtonWithHint) findView(ViewIds.auto);
                Intrinsics.checkNotNullExpressionValue(auto, "auto");
                // Checking by id leaves the manual radio unchecked.
                checkRadio(auto.getId());
                AlphaGroup offlineModeGroup = (AlphaGroup) findView(ViewIds.group);
                Intrinsics.checkNotNullExpressionValue(offlineModeGroup, "group");
                offlineModeGroup.setEnabled(true);
                break;
            }
            case MODE_MANUAL: {
                RadioButtonWithHint manual = (RadioButtonWithHint) findView(ViewIds.manual);
                Intrinsics.checkNotNullExpressionValue(manual, "manual");
                checkRadio(manual.getId());
                AlphaGroup offlineModeGroup = (AlphaGroup) findView(ViewIds.group);
                Intrinsics.checkNotNullExpressionValue(offlineModeGroup, "group");
                offlineModeGroup.setEnabled(true);
            }
        }
        ConstraintLayout root = (ConstraintLayout) findView(ViewIds.root);
        // Requests a redraw of the whole layout after the changes above.
        root.invalidate();
    }

    public View findView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);

        // A view not yet cached is looked up and stored; a null result is stored too, but since
        // get then returns null it is looked up again on the next call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    public final void checkRadio(int id) {
        RadioButtonWithHint[] radios = {(RadioButtonWithHint) findView(ViewIds.auto), (RadioButtonWithHint) findView(ViewIds.manual)};
        for (RadioButtonWithHint button : radios) {
            // The instanceof test skips a radio that findView returned as null.
            if (button instanceof RadioButtonWithHint) {
                // Only the radio whose id equals the argument is checked; any other id, such as
                // -1, unchecks both.
                button.setChecked(button.getId() == id);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Screen time is reported under the same name from onStart to onPause.
        presenter.analytics.endScreen("Settings OfflineMode");
    }

    @Override
    public final void onStart() {
        super.onStart();
        presenter.analytics.startScreen("Settings OfflineMode");
    }

    /**
     * Static entry point that forwards to checkRadio for callers holding the activity.
     */
    public static final void selectRadio(OfflineActivity activity, int checkedId) {
        activity.checkRadio(checkedId);
    }

    /**
     * Handles a mode chosen by the user. A null mode throws before anything is logged or saved.
     */
    public static final void applyOfflineMode(OfflineActivity activity, OfflineMode mode) {
        OfflinePresenter presenter = activity.presenter;
        if (mode == null) {
            Intrinsics.checkNotNullParameter(mode, "mode");
            throw null;
        }
        // Read before setOfflineMode stores the new value, so the logging below can tell a move
        // out of OFF from a move between the two active modes.
        OfflineMode currentMode = presenter.preferences.getOfflineMode();
        switch (mode) {
            case OFF:
                // Turning offline mode off logs only mode=false.
                StringResolver.logSetting(presenter, "mode", false, presenter.analytics, "OfflineModeSettings");
                break;
            case MODE_MANUAL:
                // Example: OFF to MODE_MANUAL logs mode=true, manual=true and the inverse of
                // isShowImages as no pictures; MODE_24H_AUTO to MODE_MANUAL logs only manual=true.
                if (currentMode == OfflineMode.OFF) {
                    StringResolver.logSetting(presenter, "mode", true, presenter.analytics, "OfflineModeSettings");
                    StringResolver.logSetting(presenter, "manual", true, presenter.analytics, "OfflineModeSettings");
                    StringResolver.logSetting(presenter, "no pictures", !presenter.preferences.isShowImages(), presenter.analytics, "OfflineModeSettings");
                } else {
                    StringResolver.logSetting(presenter, "manual", true, presenter.analytics, "OfflineModeSettings");
                }
                break;
            case MODE_24H_AUTO:
                // Same as the manual case but with manual=false.
                if (currentMode == OfflineMode.OFF) {
                    StringResolver.logSetting(presenter, "mode", true, presenter.analytics, "OfflineModeSettings");
                    StringResolver.logSetting(presenter, "manual", false, presenter.analytics, "OfflineModeSettings");
                    StringResolver.logSetting(presenter, "no pictures", !presenter.preferences.isShowImages(), presenter.analytics, "OfflineModeSettings");
                } else {
                    StringResolver.logSetting(presenter, "manual", false, presenter.analytics, "OfflineModeSettings");
                }
                break;
        }
        // Saved before scheduling and before CacheSizeAction runs.
        presenter.preferences.setOfflineMode(mode);
        // Only automatic mode schedules work here.
        if (mode == OfflineMode.MODE_24H_AUTO) {
            // Periodic download of articles every 24 hours, replacing any earlier schedule
            PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(OfflineArticlesWorker.class, 24L, TimeUnit.HOURS)
                    .addTag(mode.toString())
                    .build();
            // The mode's name is used as both the tag and the unique work name, so choosing
            // automatic mode again acts on that same named entry rather than adding a second.
            WorkManager.getInstance(presenter.context)
                    .enqueueUniquePeriodicWork(mode.toString(), ExistingPeriodicWorkPolicy.REPLACE, request);
        }
        // The new cache size is read off the main thread and handed, with the chosen mode, to
        // ModeSelectAction on the main thread; errors go to ErrorConsumer.
        Single.fromCallable(new CacheSizeAction(presenter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ModeSelectAction(presenter, mode), ErrorConsumer.INSTANCE);
        // The view is updated at once, without waiting for CacheSizeAction.
        activity.showMode(mode);
    }
}
