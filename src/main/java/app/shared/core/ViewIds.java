/*
 * Copies the generated R.id values into public static final ints, so screens can name view ids
 * through one class. Each field is set from R.id when the class initializes and always equals that
 * generated id. Adding a field needs a matching android:id in some layout, otherwise R.id has no
 * such member and this class fails to compile; renaming an id in XML breaks compilation here the
 * same way.
 */
package app.shared.core;

import com.cryptonews.R;

/**
 * The view ids that the screens look up, one place for all of them.
 */
public final class ViewIds {
    /**
     * Private and empty, so the class is never instantiated and serves only as a holder for
     * constants.
     */
    private ViewIds() {
    }

    /**
     * The error block: ExchangesAdapter finds errorRefreshButton inside its error footer row
     * through R.id directly, which is the same int value as this field.
     */
    public static final int errorRefreshButton = R.id.errorRefreshButton;
    public static final int errorMessageTextView = R.id.errorMessageTextView;
    public static final int errorLayout = R.id.errorLayout;
    /**
     * toolbar, progressBar, webView and recyclerView are generic names that several layouts may
     * declare; findViewById searches only below the view it is called on, so lookups in different
     * screens do not collide.
     */
    public static final int toolbar = R.id.toolbar;
    public static final int progressBar = R.id.progressBar;
    public static final int webView = R.id.webView;
    public static final int recyclerView = R.id.recyclerView;
    public static final int offerNewsButton = R.id.offerNewsButton;
    public static final int noNewsLayout = R.id.noNewsLayout;
    public static final int rootLayout = R.id.rootLayout;
    public static final int whyTextView = R.id.whyTextView;
    public static final int arrowImageView = R.id.arrowImageView;
    public static final int descriptionTextView = R.id.descriptionTextView;
    /**
     * Each id is looked up on its own; in a layout without it, findViewById returns null, and a
     * cast or listener call on that result then fails.
     */
    public static final int linkEditText = R.id.linkEditText;
    public static final int clearImageView = R.id.clearImageView;
    public static final int sendButton = R.id.sendButton;
    public static final int feedbackSentLayout = R.id.feedbackSentLayout;
    public static final int feedbackSentTitle = R.id.feedbackSentTitle;
    public static final int feedbackSentMessage = R.id.feedbackSentMessage;

    /**
     * R.id gives every distinct name its own value, so two fields here hold the same int only when
     * they name the same id.
     */
    public static final int base = R.id.base;
    public static final int privacyTitle = R.id.privacyTitle;
    public static final int nameEditText = R.id.nameEditText;
    public static final int emailEditText = R.id.emailEditText;
    public static final int messageEditText = R.id.messageEditText;
    public static final int privacyCheckBox = R.id.privacyCheckBox;
    public static final int navigationContainer = R.id.navigationContainer;
    public static final int bottomNavigationView = R.id.bottomNavigationView;
    public static final int viewPager = R.id.viewPager;
    public static final int tabLayout = R.id.tabLayout;
    public static final int offlineAlertLayout = R.id.offlineAlertLayout;
    public static final int offlineProgressLayout = R.id.offlineProgressLayout;
    public static final int loadOfflineArticlesButton = R.id.loadOfflineArticlesButton;
    public static final int cancelLoadOfflineArticlesButton = R.id.cancelLoadOfflineArticlesButton;
    public static final int notificationToken = R.id.notificationToken;
    public static final int deviceToken = R.id.deviceToken;
    public static final int exceptionButton = R.id.exceptionButton;
    public static final int showSubscriptionActivity = R.id.showSubscriptionActivity;
    public static final int showOnboarding = R.id.showOnboarding;
    public static final int debug = R.id.debug;
    public static final int nextButton = R.id.nextButton;
    public static final int swipeRefreshLayout = R.id.swipeRefreshLayout;
    public static final int noBookmarksLayout = R.id.noBookmarksLayout;
    public static final int searchEditText = R.id.searchEditText;
    public static final int noResultLayout = R.id.noResultLayout;
    public static final int searchParamsGroup = R.id.searchParamsGroup;
    public static final int searchParamsArrowImageView = R.id.searchParamsArrowImageView;
    public static final int searchParamsTitleTextView = R.id.searchParamsTitleTextView;
    public static final int searchParamsRadioGroup = R.id.searchParamsRadioGroup;
    public static final int noResultImageView = R.id.noResultImageView;
    public static final int noResultTextView = R.id.noResultTextView;
    public static final int periodModeSelector = R.id.periodModeSelector;
    public static final int currencySelector = R.id.currencySelector;
    public static final int selectorsHolder = R.id.selectorsHolder;
    /**
     * logoImageView, nameTextView and, further down, volumeTextView are the ids ExchangesAdapter
     * fills in an exchange row, found there through R.id with the same values.
     */
    public static final int logoImageView = R.id.logoImageView;
    public static final int nameTextView = R.id.nameTextView;
    public static final int container = R.id.container;
    public static final int toExchangePageButton = R.id.toExchangePageButton;
    public static final int themesSpinner = R.id.themesSpinner;
    public static final int notificationsSwitch = R.id.notificationsSwitch;
    public static final int doNotDisturbSwitch = R.id.doNotDisturbSwitch;
    public static final int doNotDisturbGroup = R.id.doNotDisturbGroup;
    public static final int startTime = R.id.startTime;
    public static final int startTimePeriod = R.id.startTimePeriod;
    public static final int endTime = R.id.endTime;
    public static final int endTimePeriod = R.id.endTimePeriod;
    public static final int passwordSwitch = R.id.passwordSwitch;
    public static final int fingerprintSwitch = R.id.fingerprintSwitch;
    /**
     * auto and manual are short, general names; R.id is shared by all layouts, so any layout that
     * declares the same name uses this value.
     */
    public static final int auto = R.id.auto;
    public static final int manual = R.id.manual;
    public static final int offlineModeSwitch = R.id.offlineModeSwitch;
    public static final int deleteOfflineNews = R.id.deleteOfflineNews;
    public static final int doNotLoadImagesSwitch = R.id.doNotLoadImagesSwitch;
    public static final int group = R.id.group;
    public static final int root = R.id.root;
    public static final int chartContainer = R.id.chartContainer;
    public static final int chartModesView = R.id.chartModesView;
    public static final int chartPeriodsView = R.id.chartPeriodsView;
    public static final int chartProgressBar = R.id.chartProgressBar;
    // the portfolio coin's profile tab
    public static final int profitTitleTextView = R.id.profitTitleTextView;
    public static final int quantityTextView = R.id.quantityTextView;
    public static final int balanceTextView = R.id.balanceTextView;
    public static final int profitTextView = R.id.profitTextView;
    public static final int avgPriceTextView = R.id.avgPriceTextView;
    public static final int marketCapTextView = R.id.marketCapTextView;
    public static final int volumeTextView = R.id.volumeTextView;
    public static final int lastUpdateTextView = R.id.lastUpdateTextView;
    public static final int aboutTitle = R.id.aboutTitle;
    public static final int aboutDescription = R.id.aboutDescription;
    public static final int chartTitleTextView = R.id.chartTitleTextView;
    public static final int collapseChartTextView = R.id.collapseChartTextView;
    public static final int content = R.id.content;
    public static final int pinCheckBox = R.id.pinCheckBox;
    public static final int pinClickable = R.id.pinClickable;
    public static final int portfolioImageView = R.id.portfolioImageView;
    public static final int priceBtcTextView = R.id.priceBtcTextView;
    public static final int priceTextView = R.id.priceTextView;
    public static final int symbolTextView = R.id.symbolTextView;
    public static final int toolbarTitleTextView = R.id.toolbarTitleTextView;
    public static final int noPrices = R.id.noPrices;
    /**
     * aboveEditText, belowEditText and the two notify radio buttons share names with CoinAlert's
     * price and notifyType fields; this class ties nothing together and only holds the ids.
     */
    public static final int saveButton = R.id.saveButton;
    public static final int aboveEditText = R.id.aboveEditText;
    public static final int belowEditText = R.id.belowEditText;
    public static final int notifyOnceRadioButton = R.id.notifyOnceRadioButton;
    public static final int notifyAlwaysRadioButton = R.id.notifyAlwaysRadioButton;
    public static final int currencySpinner = R.id.currencySpinner;
    public static final int currentPriceTextView = R.id.currentPriceTextView;
    public static final int aboveCurrencyTextView = R.id.aboveCurrencyTextView;
    public static final int belowCurrencyTextView = R.id.belowCurrencyTextView;
}
