/*
 * Hosts the app's main screen, a view pager of pages switched by a bottom navigation bar, with an
 * optional adaptive banner ad placed in the navigation container. It also shows the feedback,
 * rating, onboarding and announcement dialogs that the presenter asks for through MainView.
 * onCreate needs injection to have filled preferences before it reads them, and the dialog answers
 * need analytics. It then builds the menu, the pager adapter and the banner in that order. Views
 * are looked up once and cached by id, and the pause/resume callbacks pass through to the banner
 * and to the current page when it implements ErrorDisplay.
 */
package com.pribevik.cryptonews.presentation.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.shared.core.ViewIds;
import com.pribevik.cryptonews.analytics.Analytics;
import app.news.core.analytics.DialogAnswers;
import app.news.core.base.BaseActivity2;
import com.pribevik.cryptonews.base.ErrorDisplay;
import app.news.core.base.pager.BasePagerAdapter;
import app.client.core.domain.repository.Preferences;
import com.pribevik.cryptonews.di.AppComponent;
import app.news.core.model.MainScreenType;
import app.news.core.presentation.dialogs.AnnouncementDialog;
import app.news.core.presentation.dialogs.RatingDialog;
import app.news.core.presentation.dialogs.onboarding.OnboardingDialog;
import app.news.core.presentation.main.FeedbackDismissListener;
import app.news.core.presentation.main.FeedbackSubmitListener;
import app.news.core.presentation.main.MainAdListener;
import app.news.core.presentation.main.MainView;
import app.news.core.presentation.main.NavigationItemReselectedListener;
import app.news.core.presentation.main.NavigationItemSelectedListener;
import app.news.core.presentation.main.NavigationOutlineProvider;
import app.news.core.presentation.main.PageChangeListener;
import app.news.core.presentation.main.pager.MainPagerAdapter;

import com.cryptonews.R;
import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.base.view.NoSwipeViewPager;
import com.pribevik.cryptonews.presentation.subscription.SubscriptionActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.google.android.gms.ads.MobileAds;
import app.common.android.support.helpers.ActivityInjector;

import in.ModUnited.dlg;

import java.util.HashMap;

import javax.inject.Provider;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import moxy.presenter.InjectPresenter;

import unnamed.RateUsButtonListener;

public final class MainActivity extends BaseActivity2 implements MainView {

    /**
     * Created in onCreate only when preferences say the user is not ad-free, and null otherwise,
     * which is why every lifecycle method checks it before use.
     */
    public AdView adView;


    @InjectPresenter
    public MainPresenter presenter;
    /**
     * Injected. MainActivity$$PresentersBinder reads it to build the presenter and throws if it is
     * still unset.
     */
    public Provider<MainPresenter> presenterProvider;

    /**
     * Backs findViewCached, keyed by view id, and is created on first use.
     */
    public HashMap viewCache;

    public MainPagerAdapter pagerAdapter;
    /**
     * Index of the page shown in the pager. onCreate sets it from the pager's current item, and
     * onPause/onResume use it to find the page to notify.
     */
    public int currentPage;

    public boolean adsFlag;
    /**
     * Bottom-bar item id to select. It is -1 until onCreate sets it from the stored main screen.
     */
    public int selectedItemId;

    public Analytics analytics;
    public Preferences preferences;
    /**
     * Copied from preferences once in onCreate. When false, updateMainScreen removes the exchanges
     * menu item, and the same flag is passed to the pager adapter.
     */
    public boolean exchangesEnabled;

    /**
     * Built once, on the first getDialogAnswers call. By then `analytics` must be assigned, or this throws.
     */
    public final Lazy dialogAnswersLazy = LazyKt.lazy(new Function0<DialogAnswers>() {
        @Override
        public DialogAnswers invoke() {
            Analytics analytics = MainActivity.this.analytics;
            if (analytics != null) {
                return new DialogAnswers(analytics, MainActivity.this.getPreferences());
            }
            Intrinsics.throwUninitializedPropertyAccessException("analytics");
            throw null;
        }
    });

    public MainActivity() {
        this.selectedItemId = -1;
    }

    /**
     * Static accessor so listener classes can reach the lazy DialogAnswers; the first call builds
     * it.
     */
    public static final DialogAnswers getDialogAnswers(MainActivity mainActivity) {
        return (DialogAnswers) mainActivity.dialogAnswersLazy.getValue();
    }


    /**
     * Shows or hides the navigation container by setting its height to WRAP_CONTENT or 0, not by
     * changing visibility. Both cached lookups return the same view instance.
     */
    public static final void setNavigationVisible(MainActivity mainActivity, boolean visible) {
        LinearLayout navigationContainer = (LinearLayout) mainActivity.findViewCached(ViewIds.navigationContainer);
        Intrinsics.checkExpressionValueIsNotNull(navigationContainer, "navigationContainer");
        LinearLayout paramsContainer = (LinearLayout) mainActivity.findViewCached(ViewIds.navigationContainer);
        Intrinsics.checkExpressionValueIsNotNull(paramsContainer, "navigationContainer");
        ViewGroup.LayoutParams layoutParams = paramsContainer.getLayoutParams();
        layoutParams.height = visible ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        navigationContainer.setLayoutParams(layoutParams);
    }

    /**
     * Throws UninitializedPropertyAccessException if called before onCreate has built the adapter.
     */
    public static final MainPagerAdapter getPagerAdapter(MainActivity mainActivity) {
        MainPagerAdapter mainPagerAdapter = mainActivity.pagerAdapter;
        if (mainPagerAdapter != null) {
            return mainPagerAdapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("pagerAdapter");
        throw null;
    }

    /**
     * DialogButtonListener opens this after a "No" in the app-liked dialog. The dialog is not
     * cancelable, so only its buttons close it, and each button listener gets the dialog, plus the
     * message input for submit, along with the question text to record.
     */
    public static final void showFeedbackDialog(MainActivity mainActivity) {
        View view = mainActivity.getLayoutInflater().inflate(R.layout.dialog_feedback, (ViewGroup) null, false);
        TextView descriptionLabel = (TextView) view.findViewById(R.id.description_label);
        Button negativeButton = (Button) view.findViewById(R.id.negative_button);
        Button positiveButton = (Button) view.findViewById(R.id.positive_button);
        EditText messageInput = (EditText) view.findViewById(R.id.message_input);
        Intrinsics.checkExpressionValueIsNotNull(descriptionLabel, "textDescriptionField");
        descriptionLabel.setText(mainActivity.getString(R.string.please_tell));
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setView(view);
        builder.setCancelable(false);
        // Listeners are attached after show() because they need the AlertDialog that show returns
        // in order to dismiss it.
        AlertDialog dialog = builder.show();
        negativeButton.setOnClickListener(new FeedbackDismissListener(mainActivity, dialog, "Would you mind giving us some feedback?"));
        positiveButton.setOnClickListener(new FeedbackSubmitListener(mainActivity, dialog, messageInput, "Would you mind giving us some feedback?"));
    }

    /**
     * Follow-up after a "Yes". It reuses the rate-us layout with its own texts, and both buttons
     * use RateUsButtonListener, with code 0 for the negative button and 1 for the positive one.
     */
    public static final void showRateUsDialog(MainActivity mainActivity) {
        View view = mainActivity.getLayoutInflater().inflate(R.layout.dialog_rate_us, (ViewGroup) null, false);
        TextView descriptionLabel = (TextView) view.findViewById(R.id.description_label);
        Button negativeButton = (Button) view.findViewById(R.id.negative_button);
        Button positiveButton = (Button) view.findViewById(R.id.positive_button);
        Intrinsics.checkExpressionValueIsNotNull(descriptionLabel, "textDescriptionField");
        descriptionLabel.setText(mainActivity.getString(R.string.rate_us_description));
        negativeButton.setText(R.string.not_thanks);
        positiveButton.setText(R.string.oh_sure);
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setView(view);
        builder.setCancelable(false);
        AlertDialog dialog = builder.show();
        negativeButton.setOnClickListener(new RateUsButtonListener(0, mainActivity, dialog, "How about a review on the Store then?"));
        positiveButton.setOnClickListener(new RateUsButtonListener(1, mainActivity, dialog, "How about a review on the Store then?"));
    }

    @Override // MainView
    public void showRatingDialog(boolean fromNewsDisplay) {
        RatingDialog ratingDialog = new RatingDialog();
        Bundle bundle = new Bundle();
        // The flag travels in the fragment arguments, so the dialog still has it when the
        // framework recreates the fragment.
        bundle.putBoolean("arg_from_news_display", fromNewsDisplay);
        ratingDialog.setArguments(bundle);
        ratingDialog.show(getSupportFragmentManager(), "RatingDialog");
    }

    /**
     * Throws if injection has not set preferences yet.
     */
    public final Preferences getPreferences() {
        Preferences preferences = this.preferences;
        if (preferences != null) {
            return preferences;
        }
        Intrinsics.throwUninitializedPropertyAccessException("preferences");
        throw null;
    }

    @Override // MainView
    public void updateMainScreen(MainScreenType mainScreenType) {
        int itemId;
        Intrinsics.checkParameterIsNotNull(mainScreenType, "mainScreen");
        Analytics analytics = App.getAppComponent().analytics();
        BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewCached(ViewIds.bottomNavigationView);
        // The menu is cleared before inflating so that repeated calls do not stack duplicate
        // items.
        bottomNavigationView.getMenu().clear();
        // MARKET_CAP gets a menu with market cap first; every other screen type uses the default
        // menu.
        bottomNavigationView.inflateMenu(mainScreenType == MainScreenType.MARKET_CAP ? R.menu.navigation_menu_mc_first : R.menu.navigation_menu);
        // Under the "onboarding2" variant the selection follows the stored main screen, with
        // ordinal 0 giving action_tabs and 1 giving action_coins, and any other ordinal throws
        // NoWhenBranchMatchedException. Otherwise it keeps selectedItemId, which is the value
        // onCreate set.
        if (Intrinsics.areEqual(analytics.getOnboardingVariant(), "onboarding2")) {
            Preferences preferences = this.preferences;
            if (preferences != null) {
                int ordinal = preferences.getMainScreen().ordinal();
                if (ordinal == 0) {
                    itemId = R.id.action_tabs;
                } else if (ordinal == 1) {
                    itemId = R.id.action_coins;
                } else {
                    throw new NoWhenBranchMatchedException();
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("preferences");
                throw null;
            }
        } else {
            itemId = this.selectedItemId;
        }
        bottomNavigationView.setSelectedItemId(itemId);
        // Only ordinals 0 and 1 are tracked, as "News" and "MarketCap"; any other screen sends
        // nothing.
        int screenOrdinal = mainScreenType.ordinal();
        if (screenOrdinal == 0) {
            analytics.trackScreen("News");
        } else if (screenOrdinal == 1) {
            analytics.trackScreen("MarketCap");
        }
        // Removal has to run on every call, because re-inflating the menu above brings the
        // exchanges item back.
        if (!this.exchangesEnabled) {
            BottomNavigationView bottomNavigationView2 = (BottomNavigationView) findViewCached(ViewIds.bottomNavigationView);
            Intrinsics.checkExpressionValueIsNotNull(bottomNavigationView2, "bottomNavigationView");
            bottomNavigationView2.getMenu().removeItem(R.id.action_exchanges);
        }
    }

    /**
     * Returns the view for the given id and calls findViewById only on a cache miss. A null result
     * is stored but still counts as a miss, so a missing id is searched again on every call. The
     * cache is never cleared, so it relies on the content view being set only once.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Maps a bottom-menu item id to a pager index: coins 1, portfolio 2, exchanges 3, settings 4,
     * and any other id, including action_tabs and -1, gives 0. For example, action_settings moves
     * the pager to page 4 without animation.
     */
    public final void switchTab(final int itemId) {
        int page = 0;
        switch (itemId) {
            case R.id.action_coins:
                page = 1;
                break;
            case R.id.action_exchanges:
                page = 3;
                break;
            case R.id.action_portfolio:
                page = 2;
                break;
            case R.id.action_settings:
                page = 4;
                break;
        }
        ((NoSwipeViewPager) findViewCached(ViewIds.viewPager)).setCurrentItem(page, false);
    }

    @Override // MainView
    public void showAppLikedDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_rate_us, (ViewGroup) null, false);
        TextView descriptionLabel = (TextView) view.findViewById(R.id.description_label);
        Button negativeButton = (Button) view.findViewById(R.id.negative_button);
        Button positiveButton = (Button) view.findViewById(R.id.positive_button);
        Intrinsics.checkExpressionValueIsNotNull(descriptionLabel, "textDescriptionField");
        descriptionLabel.setText(getString(R.string.app_liked_dialog, new Object[]{getString(R.string.app_name)}));
        negativeButton.setText(R.string.not_really);
        positiveButton.setText(R.string.yes);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setCancelable(false);
        AlertDialog dialog = builder.show();
        negativeButton.setOnClickListener(new DialogButtonListener(0, this, dialog, "Enjoying Crypto News?"));
        positiveButton.setOnClickListener(new DialogButtonListener(1, this, dialog, "Enjoying Crypto News?"));
    }


    public static final Intent createIntent(Context context) {
        // The context must not be null; the intent only names this activity.
        Intrinsics.checkParameterIsNotNull(context, "context");
        return new Intent(context, MainActivity.class);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a fragment tagged "OnboardingDialog" is attached, so onboarding
        // cannot be skipped that way. The tag must match the one used in showOnboardingDialog.
        if (getSupportFragmentManager().findFragmentByTag("OnboardingDialog") == null) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Injection runs before super.onCreate, so preferences, analytics and presenterProvider
        // are filled before the base class and Moxy use them.
        ActivityInjector.inject(this);
        super.onCreate(bundle);
        dlg.mods(this);
        setContentView(R.layout.activity_main);
        // Starts the Ads SDK before any banner is built below; AdInitListener ignores the
        // completion status.
        MobileAds.initialize(this, AdInitListener.INSTANCE);
        Preferences preferences = this.preferences;
        if (preferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferences");
            throw null;
        }
        // Read once, so later changes to the preference do not affect this activity instance.
        this.exchangesEnabled = preferences.isExchangesEnabled();
        Preferences preferences1 = this.preferences;
        if (preferences1 != null) {
            int selected;
            // Stored main screen ordinal 0 selects action_tabs and 1 selects action_coins; any
            // other ordinal throws NoWhenBranchMatchedException.
            int ordinal = preferences1.getMainScreen().ordinal();
            if (ordinal == 0) {
                selected = R.id.action_tabs;
            } else if (ordinal == 1) {
                selected = R.id.action_coins;
            } else {
                throw new NoWhenBranchMatchedException();
            }
            this.selectedItemId = selected;
            final BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewCached(ViewIds.bottomNavigationView);
            Preferences preferences2 = this.preferences;
            if (preferences2 != null) {
                // The menu is built first because the item views restyled below only exist after
                // the menu has been inflated.
                updateMainScreen(preferences2.getMainScreen());
                // Reaches into the bottom bar's menu view to set zero padding on each item's
                // largeLabel. A child of an unexpected type is skipped rather than failing.
                View firstChild = bottomNavigationView.getChildAt(0);
                if (!(firstChild instanceof BottomNavigationMenuView)) {
                    firstChild = null;
                }
                BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) firstChild;
                if (bottomNavigationMenuView != null) {
                    int childCount = bottomNavigationMenuView.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = bottomNavigationMenuView.getChildAt(i);
                        Intrinsics.checkExpressionValueIsNotNull(child, "getChildAt(index)");
                        if (!(child instanceof BottomNavigationItemView)) {
                            child = null;
                        }
                        BottomNavigationItemView bottomNavigationItemView = (BottomNavigationItemView) child;
                        View largeLabelView = bottomNavigationItemView != null ? bottomNavigationItemView.findViewById(R.id.largeLabel) : null;
                        if (!(largeLabelView instanceof TextView)) {
                            largeLabelView = null;
                        }
                        TextView largeLabel = (TextView) largeLabelView;
                        if (largeLabel != null) {
                            largeLabel.setPadding(0, 0, 0, 0);
                        }
                    }
                }
                bottomNavigationView.setOnNavigationItemSelectedListener(new NavigationItemSelectedListener(this));
                bottomNavigationView.setOnNavigationItemReselectedListener(new NavigationItemReselectedListener(this));
                Intrinsics.checkExpressionValueIsNotNull(bottomNavigationView, "bottomNavigationView");
                bottomNavigationView.setSelectedItemId(this.selectedItemId);
                LinearLayout navigationContainer = (LinearLayout) findViewCached(ViewIds.navigationContainer);
                Intrinsics.checkExpressionValueIsNotNull(navigationContainer, "navigationContainer");
                // Elevation together with the outline from NavigationOutlineProvider gives the
                // container its shadow. Clipping to the outline is turned off so the content is
                // not cut to that shape.
                navigationContainer.setTranslationZ(8.0f);
                LinearLayout unclippedContainer = (LinearLayout) findViewCached(ViewIds.navigationContainer);
                Intrinsics.checkExpressionValueIsNotNull(unclippedContainer, "navigationContainer");
                unclippedContainer.setClipToOutline(false);
                LinearLayout outlinedContainer = (LinearLayout) findViewCached(ViewIds.navigationContainer);
                Intrinsics.checkExpressionValueIsNotNull(outlinedContainer, "navigationContainer");
                outlinedContainer.setOutlineProvider(new NavigationOutlineProvider(this));
                final ViewPager viewPager = (NoSwipeViewPager) findViewCached(ViewIds.viewPager);
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "supportFragmentManager");
                // The adapter is built after the menu and gets the same exchanges flag.
                this.pagerAdapter = new MainPagerAdapter(supportFragmentManager, this.exchangesEnabled);
                Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewPager");
                MainPagerAdapter mainPagerAdapter = this.pagerAdapter;
                if (mainPagerAdapter != null) {
                    viewPager.setAdapter(mainPagerAdapter);
                    // A limit of 4 keeps up to four pages on each side alive, so across
                    // switchTab's indices 0 to 4 no page is destroyed while switching.
                    viewPager.setOffscreenPageLimit(4);
                    BottomNavigationView bottomNavigationView2 = (BottomNavigationView) findViewCached(ViewIds.bottomNavigationView);
                    Intrinsics.checkExpressionValueIsNotNull(bottomNavigationView2, "bottomNavigationView");
                    // The pager follows whatever item the bar ended up selecting. currentPage
                    // records that index before the page-change listener is attached.
                    switchTab(bottomNavigationView2.getSelectedItemId());
                    this.currentPage = viewPager.getCurrentItem();
                    viewPager.addOnPageChangeListener(new PageChangeListener(this));
                    BasePagerAdapter basePagerAdapter = this.pagerAdapter;
                    if (basePagerAdapter != null) {
                        // The page that starts visible is told so here. It is notified only if the
                        // item at currentPage implements ErrorDisplay.
                        Fragment item = basePagerAdapter.getItem(this.currentPage);
                        if (!(item instanceof ErrorDisplay)) {
                            item = null;
                        }
                        ErrorDisplay errorDisplay = (ErrorDisplay) item;
                        if (errorDisplay != null) {
                            errorDisplay.onPageShown();
                        }
                        Preferences preferences3 = this.preferences;
                        if (preferences3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("preferences");
                            throw null;
                        } else if (!preferences3.isAdFree()) {
                            this.adView = new AdView(this);
                            ((LinearLayout) findViewCached(ViewIds.navigationContainer)).addView(this.adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            AdView adView = this.adView;
                            if (adView != null) {
                                // The unit id and ad size must both be set before loadAd is called
                                // further down.
                                adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                            }
                            AdView bannerToSize = this.adView;
                            if (bannerToSize != null) {
                                WindowManager windowManager = getWindowManager();
                                Intrinsics.checkExpressionValueIsNotNull(windowManager, "windowManager");
                                Display defaultDisplay = windowManager.getDefaultDisplay();
                                DisplayMetrics displayMetrics = new DisplayMetrics();
                                defaultDisplay.getMetrics(displayMetrics);
                                float density = displayMetrics.density;
                                LinearLayout measuredContainer = (LinearLayout) findViewCached(ViewIds.navigationContainer);
                                Intrinsics.checkExpressionValueIsNotNull(measuredContainer, "navigationContainer");
                                // The adaptive width in dp is the container width divided by
                                // density. Before layout the width is 0, so the screen width is
                                // used instead. For example, 1080 px at density 2.75 gives 392.7,
                                // which is cast to 392 dp.
                                float width = (float) measuredContainer.getWidth();
                                if (width == 0.0f) {
                                    width = (float) displayMetrics.widthPixels;
                                }
                                AdSize currentOrientationBannerAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (width / density));
                                Intrinsics.checkExpressionValueIsNotNull(currentOrientationBannerAdSize, "AdSize.getCurrentOrienta…nnerAdSize(this, adWidth)");
                                bannerToSize.setAdSize(currentOrientationBannerAdSize);
                            }
                            AdRequest adRequest = new AdRequest.Builder().build();
                            AdView bannerToLoad = this.adView;
                            if (bannerToLoad != null) {
                                bannerToLoad.loadAd(adRequest);
                            }
                            AdView bannerToListen = this.adView;
                            if (bannerToListen != null) {
                                // The listener is attached only after loading has started.
                                bannerToListen.setAdListener(new MainAdListener(this));
                            }
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("pagerAdapter");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("pagerAdapter");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("preferences");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("preferences");
            throw null;
        }
    }

    @Override
    public void onDestroy() {
        AdView adView = this.adView;
        // Releases the banner before the activity is torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        AdView adView = this.adView;
        if (adView != null) {
            // The banner pauses before super.onPause, and onResume resumes it after
            // super.onResume, so the two callbacks mirror each other.
            adView.pause();
        }
        super.onPause();
        // Tells the current page it is hidden. This throws if onCreate never built the adapter.
        BasePagerAdapter basePagerAdapter = this.pagerAdapter;
        if (basePagerAdapter != null) {
            Fragment item = basePagerAdapter.getItem(this.currentPage);
            if (!(item instanceof ErrorDisplay)) {
                item = null;
            }
            ErrorDisplay errorDisplay = (ErrorDisplay) item;
            if (errorDisplay != null) {
                errorDisplay.onPageHidden();
                return;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("pagerAdapter");
        throw null;
    }

    @Override
    public void onResume() {
        super.onResume();
        AdView adView = this.adView;
        if (adView != null) {
            adView.resume();
        }
        BasePagerAdapter basePagerAdapter = this.pagerAdapter;
        if (basePagerAdapter != null) {
            // Counterpart of onPause: the current page is told it is shown again.
            Fragment item = basePagerAdapter.getItem(this.currentPage);
            if (!(item instanceof ErrorDisplay)) {
                item = null;
            }
            ErrorDisplay errorDisplay = (ErrorDisplay) item;
            if (errorDisplay != null) {
                errorDisplay.onPageShown();
                return;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("pagerAdapter");
        throw null;
    }

    /** The main screen has no progress view of its own: the pages show theirs. */
    @Override // MainView
    public void setProgress(boolean visible) {
    }

    @Override // MainView
    public void showOnboardingDialog() {
        // The tag must match the one onBackPressed looks for.
        new OnboardingDialog().show(getSupportFragmentManager(), "OnboardingDialog");
    }

    @Override // MainView
    public void showAnnouncementDialog(String content) {
        Intrinsics.checkParameterIsNotNull(content, "content");
        AnnouncementDialog announcementDialog = new AnnouncementDialog();
        Bundle bundle = new Bundle();
        // The content reaches the dialog through its fragment arguments under "arg_announcement",
        // so it survives recreation.
        bundle.putString("arg_announcement", content);
        announcementDialog.setArguments(bundle);
        announcementDialog.show(getSupportFragmentManager(), "AnnouncementDialog");
    }

    @Override // MainView
    public void openSubscription() {
        // Passes 2 to SubscriptionActivity.createIntent along with this context.
        startActivity(SubscriptionActivity.createIntent(this, 2));
    }
}
