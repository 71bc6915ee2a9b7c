/*
 * Builds the app's long-lived objects once, in the constructor and field initializers: the
 * preferences, the Retrofit API, the Room database, analytics, several mediators, a chart cache
 * and the network checker. Each presenter method then builds a new presenter together with new
 * repositories and interactors, passing in those shared objects. Presenters built at different
 * times can reach each other only through the shared mediators, cache and checker, because
 * everything else is created again on each call. The component must be constructed before any
 * factory is used. Only the billing repository is created lazily.
 */
package com.pribevik.cryptonews.di;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.room.Room;

import com.cryptonews.R;
import com.pribevik.cryptonews.analytics.Analytics;
import com.pribevik.cryptonews.data.api.CryptoNewsApi;
import com.pribevik.cryptonews.data.db.CryptoNewsDatabase;
import com.pribevik.cryptonews.presentation.splash.SplashPresenter;
import com.pribevik.cryptonews.presentation.notifications.NotificationsPresenter;
import com.pribevik.cryptonews.presentation.main.MainPresenter;
import com.pribevik.cryptonews.presentation.tabs.TabsPresenter;
import com.app.news.domain.repository.AnnouncementRepository;
import app.common.core.domain.interactor.FeedbackInteractor;
import app.main.core.domain.interactor.OfflineArticleInteractor;
import app.main.core.domain.repository.RubricsRepository;
import app.main.core.presentation.tabs.ResourceProvider;
import com.pribevik.cryptonews.presentation.subscription.SubscriptionPresenter;
import com.pribevik.cryptonews.presentation.offernews.OfferNewsPresenter;
import app.client.core.domain.repository.BillingRepository;

import app.client.core.domain.billing.SubscriptionPlanUseCase;
import app.client.core.domain.interactor.ArticleInteractor;
import app.client.core.domain.interactor.BookmarkInteractor;
import app.client.core.domain.interactor.EventInteractor;
import app.client.core.domain.interactor.InitInteractor;
import app.client.core.domain.repository.AlertsRepository;
import app.client.core.domain.repository.LanguagesRepository;
import app.client.core.domain.repository.PinnedCoinsRepository;
import app.client.core.domain.repository.PortfolioRepository;
import app.client.core.domain.repository.Preferences;
import app.client.core.network.NetworkChecker;
import app.news.core.presentation.common.mediator.NewsMediator;
import app.shared.core.repository.common.NotificationCenterRepository;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates the app's singletons once and the presenters on demand, with their real repositories.
 */
public class AppComponent {
    /**
     * Kept for the component's whole life and used for string resources, the files directory and
     * the resource, mapper and billing objects that take a context.
     */
    private final Context context;
    /**
     * The single Preferences instance, built on the default shared preferences; preferences() and
     * settingsRepository() both return it, so every presenter reads and writes the same store.
     */
    private final Preferences preferences;
    /**
     * The Retrofit-generated API built once in the constructor; every repository and interactor
     * built here gets this same instance.
     */
    private final CryptoNewsApi api;
    /**
     * The single Room database, shared by every repository and interactor built on it and exposed
     * through database() and getDatabaseProvider().
     */
    private final CryptoNewsDatabase database;
    /**
     * One Analytics for the app, handed to nearly every presenter and returned by both analytics()
     * and analytic().
     */
    private final Analytics analytics = new Analytics();
    /**
     * Not final because it is filled on first use by billingRepository(); read it only through
     * that method, or it may still be null.
     */
    private BillingRepository billingRepository;
    /**
     * Shared by the article, related, bookmarks, search, news and my-feed presenters, so one
     * screen's change reaches the others through this one object.
     */
    private final NewsMediator newsMediator = new NewsMediator();
    /**
     * Shared by the coins list, coin search and coin presenters.
     */
    private final app.core.main.presentation.market.coins.CoinsMediator coinsMediator = new app.core.main.presentation.market.coins.CoinsMediator();
    /**
     * Shared by the coins list, coin search, coin alerts and single coin alert presenters, so an
     * alert edited on one screen is seen by the others.
     */
    private final app.core.main.presentation.market.alerts.CoinAlertsMediator coinAlertsMediator = new app.core.main.presentation.market.alerts.CoinAlertsMediator();
    /**
     * Shared by the security, enter password, set password and portfolio presenters.
     */
    private final app.shared.core.presentation.lock.password.mediator.PasswordMediator passwordMediator = new app.shared.core.presentation.lock.password.mediator.PasswordMediator();
    /**
     * Shared by the security, enter password and portfolio presenters.
     */
    private final app.shared.core.presentation.auth.fingerprint.mediator.FingerprintMediator fingerprintMediator = new app.shared.core.presentation.auth.fingerprint.mediator.FingerprintMediator();
    /**
     * One instance handed to the security, enter password and portfolio presenters.
     */
    private final com.squareup.whorlwind.Whorlwind whorlwind = new com.squareup.whorlwind.Whorlwind();
    /** One for the app: AppLifecycleListener starts and stops it, the screens watch it. */
    private final NetworkChecker networkChecker = new NetworkChecker();

    /**
     * Field initializers, including those placed further down such as chartDataCache and
     * globalAlertsMediator, run in textual order before this body. Every shared field therefore
     * exists once the constructor returns.
     */
    public AppComponent(Context context) {
        this.context = context;
        // Built first because no later step depends on it, while almost every factory method does.
        preferences = new Preferences(PreferenceManager.getDefaultSharedPreferences(context));
        // The base URL comes from a string resource. Retrofit rejects a base URL whose path does
        // not end in a slash, so the resource must keep one. Gson parses the bodies, and the
        // RxJava2 adapter lets API methods return Rx types.
        api = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(CryptoNewsApi.class);
        // Opened under the fixed file name "cryptonews.db"; changing the name would leave the
        // existing data in the old file.
        database = Room.databaseBuilder(context, CryptoNewsDatabase.class, "cryptonews.db").build();
    }

    /**
     * The same object as settingsRepository().
     */
    public Preferences preferences() {
        return preferences;
    }

    /** The stored settings, as the settings screens name them. */
    public Preferences settingsRepository() {
        // Returns the shared field, so both accessors hand out one instance.
        return preferences;
    }

    /**
     * The five deep-link and notification arguments are boxed so callers can pass null when the
     * screen was not opened that way. They go to the presenter unchanged.
     */
    public SplashPresenter splashPresenter(Integer articleId, String deepLinkType, Integer deepLinkId,
            Integer notificationType, Integer notificationId) {
        // Every repository and interactor is new for this presenter. The preferences and network
        // checker are the shared ones.
        return new SplashPresenter(new LanguagesRepository(api), preferences, new InitInteractor(api, preferences),
                new BookmarkInteractor(database, preferences), new EventInteractor(api, database),
                networkChecker, new PinnedCoinsRepository(), new ArticleInteractor(api), context,
                new SubscriptionPlanUseCase(), new PortfolioRepository(), new AlertsRepository(api),
                articleId, deepLinkType, deepLinkId, notificationType, notificationId);
    }

    /**
     * The presenter gets the shared news mediator, network checker and analytics. The banner API
     * is created here as a new object that wraps the shared API.
     */
    public com.pribevik.cryptonews.presentation.article.ArticlePresenter articlePresenter(int articleId, int from, String rubricNameEn) {
        return new com.pribevik.cryptonews.presentation.article.ArticlePresenter(preferences, new app.news.core.domain.repository.BookmarksRepository(database), newsMediator, new ArticleInteractor(api, database, preferences), new EventInteractor(api, database), new BookmarkInteractor(database, preferences, api), networkChecker, analytics, new com.pribevik.cryptonews.data.api.BannerApi(api), context, articleId, from, rubricNameEn);
    }

    /**
     * The presenter is wired like the article presenter, without the network checker and banner
     * API but with its own ArticleMapper.
     */
    public com.pribevik.cryptonews.presentation.related.RelatedPresenter relatedPresenter(int articleId, String from) {
        return new com.pribevik.cryptonews.presentation.related.RelatedPresenter(preferences, new app.news.core.domain.repository.BookmarksRepository(database), newsMediator, new ArticleInteractor(api, database, preferences), new EventInteractor(api, database), new BookmarkInteractor(database, preferences, api), analytics, new app.news.core.presentation.common.ArticleMapper(), articleId, from);
    }

    /**
     * selectedId is forwarded unchanged after the repository and analytics. The network checker is
     * the shared one.
     */
    public NotificationsPresenter notificationsPresenter(int selectedId) {
        return new NotificationsPresenter(preferences, new NotificationCenterRepository(api), analytics, selectedId,
                networkChecker);
    }

    /**
     * The document argument is passed through to the presenter as given.
     */
    public com.pribevik.cryptonews.presentation.document.DocumentPresenter documentPresenter(String document) {
        return new com.pribevik.cryptonews.presentation.document.DocumentPresenter(preferences, new app.shared.core.data.repository.DocumentRepository(api), analytics, document);
    }

    /**
     * A new FeedbackInteractor per call, built on the shared API and preferences.
     */
    public com.pribevik.cryptonews.presentation.advertising.AdvertisingPresenter advertisingPresenter() {
        return new com.pribevik.cryptonews.presentation.advertising.AdvertisingPresenter(preferences, new app.common.core.domain.interactor.FeedbackInteractor(api, preferences), analytics);
    }

    /**
     * Each call makes new interactors, repositories and a new SubscriptionPlanUseCase. Only
     * preferences and analytics are shared.
     */
    public MainPresenter mainPresenter() {
        return new MainPresenter(new FeedbackInteractor(api, preferences), new BookmarkInteractor(database, preferences),
                new AnnouncementRepository(api, preferences), new SubscriptionPlanUseCase(), preferences, analytics);
    }

    /**
     * The offline interactor writes under the app's private files directory, the same root the
     * news, my feed and offline presenters use.
     */
    public TabsPresenter tabsPresenter() {
        return new TabsPresenter(new OfflineArticleInteractor(api, database, preferences, context.getFilesDir()),
                new RubricsRepository(api), new ResourceProvider(context), preferences, analytics);
    }

    /**
     * Same instance as analytic().
     */
    public Analytics analytics() {
        return analytics;
    }

    /**
     * Synchronized on the component, so two threads asking at once get the same instance. Once
     * set, it is never replaced, so the subscription and settings presenters share it.
     */
    public synchronized BillingRepository billingRepository() {
        // Built on the first call only; later calls skip this branch and return the stored object.
        if (billingRepository == null) {
            billingRepository = new BillingRepository(context);
        }
        return billingRepository;
    }

    /**
     * This is the first factory that can trigger creation of the billing repository, through
     * billingRepository().
     */
    public SubscriptionPresenter subscriptionPresenter() {
        return new SubscriptionPresenter(billingRepository(), new EventInteractor(api, database), preferences);
    }

    /**
     * ArticleInteractor is built here with the API alone, unlike most factories, which also pass
     * the database and preferences.
     */
    public OfferNewsPresenter offerNewsPresenter() {
        return new OfferNewsPresenter(new ArticleInteractor(api), analytics);
    }

    /**
     * The presenter gets the shared news mediator and network checker, so bookmark changes here
     * reach the other news screens.
     */
    public com.pribevik.cryptonews.presentation.bookmarks.BookmarksPresenter bookmarksPresenter() {
        return new com.pribevik.cryptonews.presentation.bookmarks.BookmarksPresenter(preferences, new ArticleInteractor(api, database, preferences), new EventInteractor(api, database), new BookmarkInteractor(database, preferences, api), newsMediator, analytics, new app.news.core.presentation.common.ArticleMapper(), networkChecker);
    }

    /**
     * ArticleSourcesRepository is new per call. My feed builds its own from the same API and
     * preferences.
     */
    public com.pribevik.cryptonews.presentation.source.NewsFeedSourcesPresenter newsFeedSourcesPresenter() {
        return new com.pribevik.cryptonews.presentation.source.NewsFeedSourcesPresenter(preferences, analytics, new app.main.core.data.repository.ArticleSourcesRepository(api, preferences));
    }

    /**
     * The presenter joins the shared news mediator like the other news list presenters.
     */
    public com.pribevik.cryptonews.presentation.search.NewsSearchPresenter searchPresenter() {
        return new com.pribevik.cryptonews.presentation.search.NewsSearchPresenter(preferences, new app.news.core.domain.repository.BookmarksRepository(database), newsMediator, new ArticleInteractor(api, database, preferences), new BookmarkInteractor(database, preferences, api), analytics, new app.news.core.presentation.common.ArticleMapper(), networkChecker);
    }
    /**
     * Returns the single checker whose start and stop are driven from outside this class.
     */
    public NetworkChecker networkChecker() {
        return networkChecker;
    }

    /**
     * Each get() on the returned provider yields the same API instance; nothing is built on
     * demand.
     */
    public javax.inject.Provider<CryptoNewsApi> getArticlesApiProvider() {
        return () -> api;
    }

    /**
     * Like the API provider, each get() returns the one database made in the constructor.
     */
    public javax.inject.Provider<CryptoNewsDatabase> getDatabaseProvider() {
        return () -> database;
    }
    /**
     * ExchangeMapper gets the shared preferences, so mapped values follow the stored settings at
     * the time of mapping.
     */
    public com.pribevik.cryptonews.presentation.exchanges.list.ExchangesPresenter exchangesPresenter() {
        return new com.pribevik.cryptonews.presentation.exchanges.list.ExchangesPresenter(preferences, new app.main.core.data.repository.ExchangesRepository(api, preferences), new app.mobile.news.domain.repository.CurrenciesRepository(api), analytics, networkChecker, new app.shared.core.presentation.exchanges.list.ExchangeMapper(preferences));
    }

    /**
     * Wired like the exchanges list, minus the network checker.
     */
    public com.pribevik.cryptonews.presentation.exchanges.search.ExchangeSearchPresenter exchangeSearchPresenter() {
        return new com.pribevik.cryptonews.presentation.exchanges.search.ExchangeSearchPresenter(preferences, new app.main.core.data.repository.ExchangesRepository(api, preferences), new app.mobile.news.domain.repository.CurrenciesRepository(api), analytics, new app.shared.core.presentation.exchanges.list.ExchangeMapper(preferences));
    }

    /**
     * The exchange chosen on the list is passed to the presenter as its last argument.
     */
    public com.pribevik.cryptonews.presentation.exchanges.info.ExchangeInformationPresenter exchangeInformationPresenter(app.main.core.domain.model.exchange.Exchange exchange) {
        return new com.pribevik.cryptonews.presentation.exchanges.info.ExchangeInformationPresenter(preferences, new app.main.core.data.repository.ExchangesRepository(api, preferences), new app.mobile.news.domain.repository.CurrenciesRepository(api), analytics, exchange);
    }

    /**
     * rubricId and rubricNameEn are forwarded after the shared objects, followed by the ad flag.
     */
    public com.pribevik.cryptonews.presentation.news.NewsPresenter newsPresenter(int rubricId, String rubricNameEn) {
        // The last argument is read from preferences once, here. A presenter made before the user
        // turns ad-free keeps showing ads until a new one is built.
        return new com.pribevik.cryptonews.presentation.news.NewsPresenter(new app.news.core.domain.repository.BookmarksRepository(database), preferences, new ArticleInteractor(api, database, preferences), new OfflineArticleInteractor(api, database, preferences, context.getFilesDir()), new EventInteractor(api, database), new BookmarkInteractor(database, preferences, api), newsMediator, analytics, networkChecker, new app.news.core.presentation.common.ArticleMapper(), rubricId, rubricNameEn, !preferences.isAdFree());
    }
    /**
     * A new FeedbackInteractor per call, as in advertisingPresenter() and mainPresenter().
     */
    public com.pribevik.cryptonews.presentation.feedback.FeedbackPresenter feedbackPresenter() {
        return new com.pribevik.cryptonews.presentation.feedback.FeedbackPresenter(preferences, new FeedbackInteractor(api, preferences), analytics);
    }
    /**
     * The news factory with the largest set of dependencies. It shares the news mediator and
     * network checker with the other news lists, and the offline interactor writes under the same
     * files directory.
     */
    public com.pribevik.cryptonews.presentation.source.feed.MyFeedPresenter myFeedPresenter() {
        return new com.pribevik.cryptonews.presentation.source.feed.MyFeedPresenter(new app.main.core.data.repository.ArticleSourcesRepository(api, preferences), new app.news.core.domain.repository.BookmarksRepository(database), preferences, new app.reader.core.domain.interactor.feed.LoadMyFeedInteractor(api, preferences), new ArticleInteractor(api, database, preferences), new OfflineArticleInteractor(api, database, preferences, context.getFilesDir()), new EventInteractor(api, database), new BookmarkInteractor(database, preferences, api), newsMediator, analytics, new app.news.core.presentation.common.ArticleMapper(), networkChecker);
    }
    /**
     * Takes the coin, coin alerts and global alerts mediators, tying it to the coin search, coin
     * alert and global alert screens.
     */
    public com.pribevik.cryptonews.presentation.coinmarketcap.coins.CoinsPresenter coinsPresenter() {
        // This one currencies object goes both to the presenter and into CoinsRepository, so they
        // read the same instance. Another call builds a separate pair.
        app.core.main.data.repository.CurrenciesRepository currencies = new app.core.main.data.repository.CurrenciesRepository();
        return new com.pribevik.cryptonews.presentation.coinmarketcap.coins.CoinsPresenter(currencies,
                new app.core.main.data.repository.CoinsRepository(api, preferences, currencies),
                new app.core.main.data.repository.CoinAlertsRepository(api, preferences),
                new app.core.main.data.repository.GlobalAlertsRepository(), new NotificationCenterRepository(api), preferences,
                new app.core.main.data.interactor.PortfolioInteractor(database), new app.core.main.data.interactor.PinnedCoinsInteractor(database),
                networkChecker, new app.core.main.data.interactor.CoinAlertsInteractor(), coinAlertsMediator,
                globalAlertsMediator, coinsMediator, analytics,
                new app.core.main.presentation.market.coins.CoinMapper());
    }

    /**
     * CoinSlugResolver is built here with no API argument, unlike coinSlugResolver() and most
     * other factories.
     */
    public com.pribevik.cryptonews.presentation.coinmarketcap.search.CoinSearchPresenter coinSearchPresenter() {
        app.core.main.data.repository.CurrenciesRepository currencies = new app.core.main.data.repository.CurrenciesRepository();
        return new com.pribevik.cryptonews.presentation.coinmarketcap.search.CoinSearchPresenter(preferences, currencies,
                new app.core.main.data.repository.CoinsRepository(api, preferences, currencies),
                new app.core.main.data.repository.CoinAlertsRepository(api, preferences),
                new app.core.main.data.interactor.PortfolioInteractor(database), new app.core.main.data.interactor.PinnedCoinsInteractor(database),
                coinsMediator, analytics, new app.core.main.domain.usecase.CoinSlugResolver(), networkChecker,
                new app.core.main.presentation.market.coins.CoinMapper(), new app.core.main.data.interactor.CoinAlertsInteractor(), coinAlertsMediator);
    }

    /**
     * Returns the constructor's database, the same one getDatabaseProvider() yields.
     */
    public CryptoNewsDatabase database() {
        return database;
    }

    /**
     * Shares the lazily built billing repository with subscriptionPresenter(), creating it if
     * neither has run yet.
     */
    public com.pribevik.cryptonews.presentation.settings.SettingsPresenter settingsPresenter() {
        return new com.pribevik.cryptonews.presentation.settings.SettingsPresenter(preferences, new LanguagesRepository(api), billingRepository(), new InitInteractor(api, preferences), analytics, new app.client.core.domain.repository.HiddenButtonRepository(api, preferences), new SubscriptionPlanUseCase());
    }
    /**
     * A new NotificationsRepository per call, built on the shared API.
     */
    public com.pribevik.cryptonews.presentation.settings.notification.NotificationsSettingsPresenter notificationsSettingsPresenter() {
        return new com.pribevik.cryptonews.presentation.settings.notification.NotificationsSettingsPresenter(preferences, new app.client.core.domain.repository.NotificationsRepository(api));
    }
    /**
     * Exposes the shared mediator so code outside the presenters can use the same instance.
     */
    public app.shared.core.presentation.lock.password.mediator.PasswordMediator passwordMediator() {
        return passwordMediator;
    }

    /**
     * Exposes the shared fingerprint mediator, the one the security and password presenters use.
     */
    public app.shared.core.presentation.auth.fingerprint.mediator.FingerprintMediator fingerprintMediator() {
        return fingerprintMediator;
    }

    /**
     * Security, enter password and portfolio all get the same password mediator, fingerprint
     * mediator and Whorlwind.
     */
    public com.pribevik.cryptonews.presentation.settings.security.SecurityPresenter securityPresenter() {
        return new com.pribevik.cryptonews.presentation.settings.security.SecurityPresenter(preferences, passwordMediator, fingerprintMediator, whorlwind, analytics);
    }

    /**
     * fingerprintRequested is passed between the Whorlwind and analytics arguments.
     */
    public com.pribevik.cryptonews.presentation.settings.password.enter.EnterPasswordPresenter enterPasswordPresenter(boolean fingerprintRequested) {
        return new com.pribevik.cryptonews.presentation.settings.password.enter.EnterPasswordPresenter(preferences, passwordMediator, fingerprintMediator, whorlwind, fingerprintRequested, analytics);
    }

    /**
     * Takes only the password mediator, with no fingerprint or Whorlwind.
     */
    public com.pribevik.cryptonews.presentation.settings.password.set.SetPasswordPresenter setPasswordPresenter() {
        return new com.pribevik.cryptonews.presentation.settings.password.set.SetPasswordPresenter(preferences, passwordMediator, new ResourceProvider(context), analytics);
    }
    /**
     * This presenter takes the raw context first, then uses the same files directory root as the
     * other offline interactors.
     */
    public com.pribevik.cryptonews.presentation.settings.offline.OfflinePresenter offlinePresenter() {
        return new com.pribevik.cryptonews.presentation.settings.offline.OfflinePresenter(context, preferences, analytics, new OfflineArticleInteractor(api, database, preferences, context.getFilesDir()));
    }

    /**
     * Created once during construction even though it sits below the constructor. The line and
     * candle chart interactors of both the coin information and portfolio coin details presenters
     * share it.
     */
    private final com.client.app.domain.interactor.chart.ChartDataCache chartDataCache = new com.client.app.domain.interactor.chart.ChartDataCache();

    /**
     * The coin id and slug go last. The shared coins mediator ties this screen to the list and
     * search.
     */
    public com.pribevik.cryptonews.presentation.coinmarketcap.coin.CoinPresenter coinPresenter(int coinId, String coinSlug) {
        return new com.pribevik.cryptonews.presentation.coinmarketcap.coin.CoinPresenter(preferences, new app.core.main.domain.usecase.CoinSlugResolver(api),
                new app.core.main.data.interactor.PortfolioInteractor(database), new app.core.main.data.interactor.PinnedCoinsInteractor(database),
                coinsMediator, analytics, coinId, coinSlug);
    }

    /**
     * Both chart interactors get the shared chartDataCache, so this screen and the portfolio
     * details screen share cached chart data.
     */
    public com.pribevik.cryptonews.presentation.coinmarketcap.coininfo.CoinInformationPresenter coinInformationPresenter(int coinId) {
        // The same currencies object goes to CoinsRepository and to the presenter.
        app.core.main.data.repository.CurrenciesRepository currencies = new app.core.main.data.repository.CurrenciesRepository();
        return new com.pribevik.cryptonews.presentation.coinmarketcap.coininfo.CoinInformationPresenter(
                new app.core.main.data.repository.CoinsRepository(api, preferences, currencies), preferences, currencies,
                new com.client.app.domain.interactor.chart.LoadCoinLineChartDataInteractor(api, chartDataCache),
                new com.client.app.domain.interactor.chart.LoadCoinCandleChartDataInteractor(api, chartDataCache), analytics,
                new com.client.app.presentation.markets.coininfo.CoinInformationMapper(context), coinId,
                new app.core.main.domain.usecase.CoinSlugResolver(api), networkChecker);
    }
    /**
     * As in coinInformationPresenter(), one currencies object feeds both CoinsRepository and the
     * presenter.
     */
    public com.pribevik.cryptonews.presentation.coinmarketcap.exchanges.CoinExchangesPresenter coinExchangesPresenter(int coinId, String coinSymbol) {
        app.core.main.data.repository.CurrenciesRepository currencies = new app.core.main.data.repository.CurrenciesRepository();
        return new com.pribevik.cryptonews.presentation.coinmarketcap.exchanges.CoinExchangesPresenter(preferences,
                new app.core.main.data.repository.CoinsRepository(api, preferences, currencies), currencies,
                new app.common.core.presentation.market.exchanges.CoinExchangeMapper(context), analytics, coinId, coinSymbol,
                new app.core.main.domain.usecase.CoinSlugResolver(api), networkChecker);
    }

    /**
     * Takes the password and fingerprint mediators and Whorlwind, the same ones the security
     * screens use.
     */
    public com.pribevik.cryptonews.presentation.portfolio.coins.PortfolioPresenter portfolioPresenter() {
        // This CurrenciesRepository is the one built on the API and database. The same object
        // feeds both the presenter and PortfolioCalculator.
        app.mobile.news.domain.repository.CurrenciesRepository currencies = new app.mobile.news.domain.repository.CurrenciesRepository(api, database);
        return new com.pribevik.cryptonews.presentation.portfolio.coins.PortfolioPresenter(preferences,
                new app.core.shared.data.repository.CoinInformationRepository(api, database),
                new app.core.main.data.interactor.PortfolioInteractor(database), currencies,
                new app.core.shared.presentation.portfolio.calculator.PortfolioCalculator(currencies),
                new app.core.shared.presentation.portfolio.coins.PortfolioResources(context),
                passwordMediator, fingerprintMediator, analytics, new app.core.main.domain.usecase.CoinSlugResolver(),
                whorlwind, new PortfolioRepository(), new AlertsRepository(api),
                new PinnedCoinsRepository(), new SubscriptionPlanUseCase());
    }

    /** The portfolio coin's profile tab, charts through the coin screen's interactors and their cache. */
    public com.pribevik.cryptonews.presentation.portfolio.details.PortfolioCoinDetailsPresenter portfolioCoinDetailsPresenter(String portfolioCoinId, int coinId) {
        // This currencies object is shared by the presenter and PortfolioCalculator. The
        // CoinsRepository from coinsRepository() below builds a separate CurrenciesRepository of
        // another type.
        app.mobile.news.domain.repository.CurrenciesRepository currencies = new app.mobile.news.domain.repository.CurrenciesRepository(api, database);
        return new com.pribevik.cryptonews.presentation.portfolio.details.PortfolioCoinDetailsPresenter(preferences,
                new app.core.main.data.interactor.PortfolioInteractor(database),
                new com.client.app.domain.interactor.chart.LoadCoinLineChartDataInteractor(api, chartDataCache),
                new com.client.app.domain.interactor.chart.LoadCoinCandleChartDataInteractor(api, chartDataCache), currencies,
                coinsRepository(), new app.core.shared.presentation.portfolio.calculator.PortfolioCalculator(currencies),
                new app.core.shared.presentation.portfolio.coins.PortfolioResources(context), portfolioCoinId, analytics,
                new app.core.main.domain.usecase.CoinSlugResolver(api), coinId);
    }

    /**
     * This CoinAlertsInteractor comes from the shared package and is built on the API and
     * preferences. The coins list factory uses a different one with no arguments.
     */
    public com.pribevik.cryptonews.presentation.coinmarketcap.alerts.CoinAlertsPresenter coinAlertsPresenter(int coinId) {
        return new com.pribevik.cryptonews.presentation.coinmarketcap.alerts.CoinAlertsPresenter(preferences,
                new app.shared.core.domain.interactor.CoinAlertsInteractor(api, preferences), new app.core.main.data.repository.CurrenciesRepository(),
                coinAlertsMediator, new app.core.main.domain.usecase.CoinSlugResolver(api), analytics,
                new app.shared.core.ui.market.alerts.AlertMapper(context), coinId, networkChecker);
    }
    /**
     * Each call returns a new repository; callers that need one shared instance must keep their
     * own.
     */
    public app.mobile.news.domain.repository.CurrenciesRepository currenciesRepository() {
        return new app.mobile.news.domain.repository.CurrenciesRepository(api, database);
    }

    /**
     * Each call builds a new CoinsRepository with its own CurrenciesRepository, so two calls share
     * nothing but the API and preferences.
     */
    public app.core.main.data.repository.CoinsRepository coinsRepository() {
        return new app.core.main.data.repository.CoinsRepository(api, preferences, new app.core.main.data.repository.CurrenciesRepository());
    }

    /**
     * Each call returns a new interactor over the shared database.
     */
    public app.core.main.data.interactor.PortfolioInteractor portfolioInteractor() {
        return new app.core.main.data.interactor.PortfolioInteractor(database);
    }

    /**
     * Same object as analytics().
     */
    public Analytics analytic() {
        return analytics;
    }

    /** The add purchase binder's name for {@link #coinSlugResolver()}. */
    public app.core.main.domain.usecase.CoinSlugResolver getCoinSlugById() {
        // Delegates, so each call returns a new resolver built on the shared API.
        return coinSlugResolver();
    }

    /**
     * Created during construction with the other fields, so coinsPresenter() can use it even
     * though it is declared below. Shared by the coins list, global alerts list and global alert
     * editor.
     */
    private final app.core.main.presentation.market.global.alerts.GlobalAlertsMediator globalAlertsMediator = new app.core.main.presentation.market.global.alerts.GlobalAlertsMediator();

    /**
     * The list and the editor share globalAlertsMediator, so an edit made in the editor reaches
     * the list.
     */
    public com.pribevik.cryptonews.presentation.coinmarketcap.global.alerts.GlobalAlertsPresenter globalAlertsPresenter() {
        return new com.pribevik.cryptonews.presentation.coinmarketcap.global.alerts.GlobalAlertsPresenter(preferences,
                new app.crypto.news.domain.interactor.GlobalAlertsInteractor(api, preferences), globalAlertsMediator, analytics,
                new app.crypto.news.presentation.market.global.alerts.GlobalAlertMapper());
    }

    /** The editor on the given alert, or on a new one (no id, no figure yet) when there is none. */
    public com.pribevik.cryptonews.presentation.coinmarketcap.global.alert.edit.EditGlobalAlertPresenter editGlobalAlertPresenter(app.crypto.news.data.model.global.GlobalAlert alert) {
        // A null alert is replaced before the presenter is built, so the presenter always receives
        // an alert. The currency code is read from preferences at this moment.
        if (alert == null) {
            alert = new app.crypto.news.data.model.global.GlobalAlert(0, true, new app.crypto.news.data.model.global.AlertThreshold(0, "", "", 0), 0, 0, 0, 0, 0, preferences.getCurrencyCode());
        }
        // Each call gets a new GlobalAlertsInteractor. Only preferences, the mediator and
        // analytics are shared.
        return new com.pribevik.cryptonews.presentation.coinmarketcap.global.alert.edit.EditGlobalAlertPresenter(preferences,
                new app.crypto.news.domain.interactor.GlobalAlertsInteractor(api, preferences), globalAlertsMediator, analytics, alert);
    }

    /**
     * Each call returns a new repository over the shared API and database.
     */
    public app.core.shared.data.repository.CoinInformationRepository coinInformationRepository() {
        return new app.core.shared.data.repository.CoinInformationRepository(api, database);
    }

    /**
     * Each call returns a new resolver built on the API.
     */
    public app.core.main.domain.usecase.CoinSlugResolver coinSlugResolver() {
        return new app.core.main.domain.usecase.CoinSlugResolver(api);
    }

    /**
     * One currencies object is shared by the CoinsRepository and the presenter. coinId, coinAlert,
     * mode and source are passed on unchanged.
     */
    public com.pribevik.cryptonews.presentation.coinmarketcap.alert.CoinAlertPresenter coinAlertPresenter(int coinId, app.shared.core.data.model.alerts.CoinAlert coinAlert, int mode, int source) {
        app.core.main.data.repository.CurrenciesRepository currencies = new app.core.main.data.repository.CurrenciesRepository();
        return new com.pribevik.cryptonews.presentation.coinmarketcap.alert.CoinAlertPresenter(preferences,
                new app.shared.core.domain.interactor.CoinAlertsInteractor(api, preferences), new app.core.main.data.repository.CoinsRepository(api, preferences, currencies),
                currencies, coinAlertsMediator, analytics, new app.core.main.domain.usecase.CoinSlugResolver(api), coinId, coinAlert, mode, source);
    }
    /**
     * The same coins and pinned objects go to the presenter and to SelectCoinResources, so both
     * see one set of data.
     */
    public com.pribevik.cryptonews.presentation.portfolio.search.SelectCoinPresenter selectCoinPresenter() {
        // Its CurrenciesRepository is created inline and reached only through this
        // CoinsRepository.
        app.core.main.data.repository.CoinsRepository coins = new app.core.main.data.repository.CoinsRepository(api, preferences, new app.core.main.data.repository.CurrenciesRepository());
        // Built on the shared database and kept in a local so the presenter and resources can
        // share it.
        app.core.main.data.interactor.PinnedCoinsInteractor pinned = new app.core.main.data.interactor.PinnedCoinsInteractor(database);
        return new com.pribevik.cryptonews.presentation.portfolio.search.SelectCoinPresenter(preferences, coins, pinned,
                new com.coins.app.presentation.portfolio.selectcoin.adapter.SelectCoinResources(coins, pinned, preferences), networkChecker, analytics);
    }

    /**
     * The two resource arguments come from the caller and are passed through unchanged. coinId -1
     * has a special meaning.
     */
    public com.pribevik.cryptonews.presentation.portfolio.add.AddCoinPresenter addCoinPresenter(app.core.common.presentation.portfolio.add.AddCoinResources addCoinResources,
            int coinId, int from, app.core.common.presentation.portfolio.purchase.ActivityResourceProvider resources) {
        // A coinId of -1 reaches the presenter as null, and any other value is boxed. For example,
        // -1 gives null and 42 gives 42.
        return new com.pribevik.cryptonews.presentation.portfolio.add.AddCoinPresenter(preferences,
                new app.mobile.news.domain.repository.CurrenciesRepository(api, database), new app.core.main.data.interactor.PortfolioInteractor(database),
                new app.core.shared.data.repository.CoinInformationRepository(api, database), analytics,
                new app.core.main.domain.usecase.CoinSlugResolver(api), addCoinResources, coinId == -1 ? null : coinId, from, resources);
    }

    /** Screens that call it before onCreate get their presenters through ActivityInjector there: nothing is left to do. */
    public void inject() {
    }

    /**
     * Backups go under a "cloud" folder inside the app's files directory. For example, a files
     * directory of /files gives /files/cloud/dropbox and /files/cloud/google-drive.
     */
    public com.pribevik.cryptonews.presentation.settings.backup.SyncSettingsPresenter syncSettingsPresenter() {
        // Building the File object only forms a path; nothing here creates the folder on disk.
        java.io.File cloud = new java.io.File(context.getFilesDir(), "cloud");
        // Both sync APIs are passed as suppliers, so each is built only when the presenter asks
        // for it, and each request builds a new one under its own subfolder.
        return new com.pribevik.cryptonews.presentation.settings.backup.SyncSettingsPresenter(preferences,
                new app.core.main.data.interactor.PortfolioInteractor(database),
                new app.core.shared.data.repository.CoinInformationRepository(api, database),
                () -> new app.shared.core.presentation.settings.sync.api.DropboxSyncApi(new java.io.File(cloud, "dropbox")),
                () -> new app.shared.core.presentation.settings.sync.api.GoogleDriveSyncApi(new java.io.File(cloud, "google-drive")),
                new app.shared.core.presentation.settings.sync.BackupResources(context), analytics);
    }
}
