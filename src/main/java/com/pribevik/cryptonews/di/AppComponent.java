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
    private final Context context;
    private final Preferences preferences;
    private final CryptoNewsApi api;
    private final CryptoNewsDatabase database;
    private final Analytics analytics = new Analytics();
    private BillingRepository billingRepository;
    private final NewsMediator newsMediator = new NewsMediator();
    private final app.core.main.presentation.market.coins.CoinsMediator coinsMediator = new app.core.main.presentation.market.coins.CoinsMediator();
    private final app.core.main.presentation.market.alerts.CoinAlertsMediator coinAlertsMediator = new app.core.main.presentation.market.alerts.CoinAlertsMediator();

    public AppComponent(Context context) {
        this.context = context;
        preferences = new Preferences(PreferenceManager.getDefaultSharedPreferences(context));
        api = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(CryptoNewsApi.class);
        database = Room.databaseBuilder(context, CryptoNewsDatabase.class, "cryptonews.db").build();
    }

    public Preferences preferences() {
        return preferences;
    }

    public SplashPresenter splashPresenter(Integer articleId, String deepLinkType, Integer deepLinkId,
            Integer notificationType, Integer notificationId) {
        return new SplashPresenter(new LanguagesRepository(api), preferences, new InitInteractor(api, preferences),
                new BookmarkInteractor(database, preferences), new EventInteractor(api, database),
                new NetworkChecker(), new PinnedCoinsRepository(), new ArticleInteractor(api), context,
                new SubscriptionPlanUseCase(), new PortfolioRepository(), new AlertsRepository(api),
                articleId, deepLinkType, deepLinkId, notificationType, notificationId);
    }

    public com.pribevik.cryptonews.presentation.article.ArticlePresenter articlePresenter(int articleId, int from, String rubricNameEn) {
        return new com.pribevik.cryptonews.presentation.article.ArticlePresenter(preferences, new app.news.core.domain.repository.BookmarksRepository(database), newsMediator, new ArticleInteractor(api, database, preferences), new EventInteractor(api, database), new BookmarkInteractor(database, preferences, api), new NetworkChecker(), analytics, new com.pribevik.cryptonews.data.api.BannerApi(api), context, articleId, from, rubricNameEn);
    }

    public com.pribevik.cryptonews.presentation.related.RelatedPresenter relatedPresenter(int articleId, String from) {
        return new com.pribevik.cryptonews.presentation.related.RelatedPresenter(preferences, new app.news.core.domain.repository.BookmarksRepository(database), newsMediator, new ArticleInteractor(api, database, preferences), new EventInteractor(api, database), new BookmarkInteractor(database, preferences, api), analytics, new app.news.core.presentation.common.ArticleMapper(), articleId, from);
    }

    public NotificationsPresenter notificationsPresenter(int selectedId) {
        return new NotificationsPresenter(preferences, new NotificationCenterRepository(api), analytics, selectedId,
                new NetworkChecker());
    }

    public com.pribevik.cryptonews.presentation.document.DocumentPresenter documentPresenter(String document) {
        return new com.pribevik.cryptonews.presentation.document.DocumentPresenter(preferences, new app.shared.core.data.repository.DocumentRepository(api), analytics, document);
    }

    public com.pribevik.cryptonews.presentation.advertising.AdvertisingPresenter advertisingPresenter() {
        return new com.pribevik.cryptonews.presentation.advertising.AdvertisingPresenter(preferences, new app.common.core.domain.interactor.FeedbackInteractor(api, preferences), analytics);
    }

    public MainPresenter mainPresenter() {
        return new MainPresenter(new FeedbackInteractor(api, preferences), new BookmarkInteractor(database, preferences),
                new AnnouncementRepository(api, preferences), new SubscriptionPlanUseCase(), preferences, analytics);
    }

    public TabsPresenter tabsPresenter() {
        return new TabsPresenter(new OfflineArticleInteractor(api, database, preferences, context.getFilesDir()),
                new RubricsRepository(api), new ResourceProvider(context), preferences, analytics);
    }

    public Analytics analytics() {
        return analytics;
    }

    public synchronized BillingRepository billingRepository() {
        if (billingRepository == null) {
            billingRepository = new BillingRepository(context);
        }
        return billingRepository;
    }

    public SubscriptionPresenter subscriptionPresenter() {
        return new SubscriptionPresenter(billingRepository(), new EventInteractor(api, database), preferences);
    }

    public OfferNewsPresenter offerNewsPresenter() {
        return new OfferNewsPresenter(new ArticleInteractor(api), analytics);
    }

    public com.pribevik.cryptonews.presentation.bookmarks.BookmarksPresenter bookmarksPresenter() {
        return new com.pribevik.cryptonews.presentation.bookmarks.BookmarksPresenter(preferences, new ArticleInteractor(api, database, preferences), new EventInteractor(api, database), new BookmarkInteractor(database, preferences, api), newsMediator, analytics, new app.news.core.presentation.common.ArticleMapper(), new NetworkChecker());
    }

    public com.pribevik.cryptonews.presentation.source.NewsFeedSourcesPresenter newsFeedSourcesPresenter() {
        return new com.pribevik.cryptonews.presentation.source.NewsFeedSourcesPresenter(preferences, analytics, new app.main.core.data.repository.ArticleSourcesRepository(api, preferences));
    }

    public com.pribevik.cryptonews.presentation.search.ExSearchPresenter searchPresenter() {
        return new com.pribevik.cryptonews.presentation.search.ExSearchPresenter(preferences, new app.news.core.domain.repository.BookmarksRepository(database), newsMediator, new ArticleInteractor(api, database, preferences), new BookmarkInteractor(database, preferences, api), analytics, new app.news.core.presentation.common.ArticleMapper(), new NetworkChecker());
    }
    public com.pribevik.cryptonews.presentation.exchanges.list.ExchangesPresenter exchangesPresenter() {
        return new com.pribevik.cryptonews.presentation.exchanges.list.ExchangesPresenter(preferences, new app.main.core.data.repository.ExchangesRepository(api, preferences), new app.mobile.news.domain.repository.CurrenciesRepository(api), analytics, new NetworkChecker(), new app.shared.core.presentation.exchanges.list.ExchangeMapper(preferences));
    }

    public com.pribevik.cryptonews.presentation.exchanges.search.ExchangeSearchPresenter exchangeSearchPresenter() {
        return new com.pribevik.cryptonews.presentation.exchanges.search.ExchangeSearchPresenter(preferences, new app.main.core.data.repository.ExchangesRepository(api, preferences), new app.mobile.news.domain.repository.CurrenciesRepository(api), analytics, new app.shared.core.presentation.exchanges.list.ExchangeMapper(preferences));
    }

    public com.pribevik.cryptonews.presentation.exchanges.info.ExchangeInformationPresenter exchangeInformationPresenter(app.main.core.domain.model.exchange.Exchange exchange) {
        return new com.pribevik.cryptonews.presentation.exchanges.info.ExchangeInformationPresenter(preferences, new app.main.core.data.repository.ExchangesRepository(api, preferences), new app.mobile.news.domain.repository.CurrenciesRepository(api), analytics, exchange);
    }

    public com.pribevik.cryptonews.presentation.coinmarketcap.coins.ExtCoinsPresenter coinsPresenter() {
        app.core.main.data.repository.CurrenciesRepository currencies = new app.core.main.data.repository.CurrenciesRepository();
        return new com.pribevik.cryptonews.presentation.coinmarketcap.coins.ExtCoinsPresenter(currencies,
                new app.core.main.data.repository.CoinsRepository(api, preferences, currencies),
                new app.core.main.data.repository.CoinAlertsRepository(api, preferences),
                new app.core.main.data.repository.GlobalAlertsRepository(), new NotificationCenterRepository(api), preferences,
                new app.core.main.data.interactor.PortfolioInteractor(database), new app.core.main.data.interactor.PinnedCoinsInteractor(database),
                new NetworkChecker(), new app.core.main.data.interactor.CoinAlertsInteractor(), coinAlertsMediator,
                new app.core.main.presentation.market.global.alerts.GlobalAlertsMediator(), coinsMediator, analytics,
                new app.core.main.presentation.market.coins.CoinMapper());
    }

    public CryptoNewsDatabase database() {
        return database;
    }
    public com.pribevik.cryptonews.presentation.portfolio.coins.PortfolioPresenter portfolioPresenter() {
        app.mobile.news.domain.repository.CurrenciesRepository currencies = new app.mobile.news.domain.repository.CurrenciesRepository(api, database);
        return new com.pribevik.cryptonews.presentation.portfolio.coins.PortfolioPresenter(preferences,
                new app.core.shared.data.repository.CoinInformationRepository(api, database),
                new app.core.main.data.interactor.PortfolioInteractor(database), currencies,
                new app.core.shared.presentation.portfolio.calculator.PortfolioCalculator(currencies),
                new app.core.shared.presentation.portfolio.coins.PortfolioResources(context),
                passwordMediator, fingerprintMediator, analytics, new app.core.main.domain.usecase.CoinSlugResolver(),
                new com.squareup.whorlwind.Whorlwind(), new PortfolioRepository(), new AlertsRepository(api),
                new PinnedCoinsRepository(), new SubscriptionPlanUseCase());
    }

    private final app.core.shared.presentation.security.password.mediator.PasswordMediator passwordMediator = new app.core.shared.presentation.security.password.mediator.PasswordMediator();
    private final app.core.shared.presentation.settings.fingerprint.mediator.FingerprintMediator fingerprintMediator = new app.core.shared.presentation.settings.fingerprint.mediator.FingerprintMediator();
    // (more presenters above this line)
}
