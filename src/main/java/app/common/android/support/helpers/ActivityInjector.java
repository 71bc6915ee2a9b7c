/*
 * Connects each screen to the app's dependency component. inject tests the target against every
 * known activity and fragment type in turn, sets its presenter provider and any other dependencies
 * on the first match, and returns. Most providers are lambdas that build the presenter from the
 * component only when they are called, taking arguments from intent extras or fragment arguments.
 * Some branches read those values at once and others read them at call time. A target of any other
 * type is left untouched. The class also holds two Rx helpers: one pairs two singles and one
 * registers a disposable in a composite.
 */
package app.common.android.support.helpers;

import android.content.Intent;

import com.pribevik.cryptonews.App;
import com.pribevik.cryptonews.di.AppComponent;
import com.pribevik.cryptonews.presentation.notifications.NotificationsActivity;
import com.pribevik.cryptonews.presentation.main.MainActivity;
import com.pribevik.cryptonews.presentation.splash.SplashActivity;
import com.pribevik.cryptonews.presentation.subscription.SubscriptionActivity;
import com.pribevik.cryptonews.presentation.offernews.OfferNewsActivity;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import kotlin.Pair;

/**
 * Sets each screen's presenter provider from the app component, and small Rx helpers.
 */
public final class ActivityInjector {
    private ActivityInjector() {
    }

    /** Gives an activity or fragment its presenter provider. */
    public static void inject(Object target) {
        // Fetched once per call and captured by the provider lambdas below, so every presenter
        // built later comes from this component.
        AppComponent component = App.getAppComponent();
        // Every splash extra is optional. intExtra turns a missing int extra into null rather than
        // 0, so the presenter can tell an absent id from a real 0. For example, an intent with
        // only deep_link_type set gives null, that string, and three nulls.
        if (target instanceof SplashActivity) {
            // The intent is taken now, but its extras are read only when the provider runs.
            Intent intent = ((SplashActivity) target).getIntent();
            ((SplashActivity) target).presenterProvider = () -> component.splashPresenter(
                    intExtra(intent, "extra_article_id"), intent.getStringExtra("deep_link_type"),
                    intExtra(intent, "deep_link_id"), intExtra(intent, "notification_type"),
                    intExtra(intent, "notification_id"));
            return;
        }
        // A missing article id or source becomes 0 and a missing rubric name null. All three are
        // read from the captured intent when the provider runs.
        if (target instanceof com.pribevik.cryptonews.presentation.article.ArticleActivity) {
            com.pribevik.cryptonews.presentation.article.ArticleActivity activity = (com.pribevik.cryptonews.presentation.article.ArticleActivity) target;
            android.content.Intent intent = activity.getIntent();
            activity.presenterProvider = () -> component.articlePresenter(intent.getIntExtra("extra_article_id", 0), intent.getIntExtra("extra_from", 0), intent.getStringExtra("extra_rubric_name_en"));
            return;
        }
        // A missing article id becomes 0 and a missing source null. Both are read when the
        // provider runs.
        if (target instanceof com.pribevik.cryptonews.presentation.related.RelatedActivity) {
            com.pribevik.cryptonews.presentation.related.RelatedActivity activity = (com.pribevik.cryptonews.presentation.related.RelatedActivity) target;
            android.content.Intent intent = activity.getIntent();
            activity.presenterProvider = () -> component.relatedPresenter(intent.getIntExtra("extra_article_id", 0), intent.getStringExtra("extra_from"));
            return;
        }
        // The notification id is read from the activity's current intent only when the provider
        // runs, and is -1 when absent.
        if (target instanceof NotificationsActivity) {
            NotificationsActivity activity = (NotificationsActivity) target;
            activity.presenterProvider = () -> component.notificationsPresenter(
                    activity.getIntent().getIntExtra(NotificationsActivity.EXTRA_NOTIFICATION_ID, -1));
            return;
        }
        // The document string is stored on the activity at once, and the provider reads that field
        // each time it is called. A later change to activity.document therefore changes what the
        // next presenter receives. A missing extra leaves the field null.
        if (target instanceof com.pribevik.cryptonews.presentation.document.DocumentActivity) {
            com.pribevik.cryptonews.presentation.document.DocumentActivity activity = (com.pribevik.cryptonews.presentation.document.DocumentActivity) target;
            activity.document = activity.getIntent().getStringExtra("extra_document");
            activity.presenterProvider = () -> component.documentPresenter(activity.document);
            return;
        }
        // Screens like this need no arguments, so a method reference to the component's factory
        // method serves as the provider.
        if (target instanceof com.pribevik.cryptonews.presentation.advertising.AdvertisingActivity) {
            ((com.pribevik.cryptonews.presentation.advertising.AdvertisingActivity) target).presenterProvider = component::advertisingPresenter;
            return;
        }
        // This activity receives its provider through a setter rather than a field, and it also
        // gets the billing repository and analytics from the same component.
        if (target instanceof SubscriptionActivity) {
            SubscriptionActivity activity = (SubscriptionActivity) target;
            activity.setPresenterProvider(component::subscriptionPresenter);
            activity.setBillingRepository(component.billingRepository());
            activity.setAnalytics(component.analytics());
            return;
        }
        if (target instanceof OfferNewsActivity) {
            ((OfferNewsActivity) target).presenterProvider = component::offerNewsPresenter;
            return;
        }
        // Besides its provider, the main activity gets analytics and preferences assigned
        // directly.
        if (target instanceof MainActivity) {
            MainActivity activity = (MainActivity) target;
            activity.presenterProvider = component::mainPresenter;
            activity.analytics = component.analytics();
            activity.preferences = component.preferences();
            return;
        }
        if (target instanceof com.pribevik.cryptonews.presentation.bookmarks.BookmarksFragment) {
            ((com.pribevik.cryptonews.presentation.bookmarks.BookmarksFragment) target).presenterProvider = component::bookmarksPresenter;
            return;
        }
        if (target instanceof com.pribevik.cryptonews.presentation.source.NewsFeedSourcesActivity) {
            ((com.pribevik.cryptonews.presentation.source.NewsFeedSourcesActivity) target).presenterProvider = component::newsFeedSourcesPresenter;
            return;
        }
        if (target instanceof com.pribevik.cryptonews.presentation.search.NewsSearchActivity) {
            ((com.pribevik.cryptonews.presentation.search.NewsSearchActivity) target).presenterProvider = component::searchPresenter;
            return;
        }
        if (target instanceof com.pribevik.cryptonews.presentation.tabs.TabsFragment) {
            ((com.pribevik.cryptonews.presentation.tabs.TabsFragment) target).presenterProvider = component::tabsPresenter;
            return;
        }
        if (target instanceof com.pribevik.cryptonews.presentation.exchanges.list.ExchangesFragment) {
            ((com.pribevik.cryptonews.presentation.exchanges.list.ExchangesFragment) target).presenterProvider = component::exchangesPresenter;
            return;
        }
        if (target instanceof com.pribevik.cryptonews.presentation.exchanges.search.ExchangeSearchActivity) {
            ((com.pribevik.cryptonews.presentation.exchanges.search.ExchangeSearchActivity) target).presenterProvider = component::exchangeSearchPresenter;
            return;
        }
        // The exchange is read now from the host activity's intent. requireActivity throws if the
        // fragment is not yet attached, so inject must run after attachment for this type.
        if (target instanceof com.pribevik.cryptonews.presentation.exchanges.info.ExchangeInformationFragment) {
            com.pribevik.cryptonews.presentation.exchanges.info.ExchangeInformationFragment fragment = (com.pribevik.cryptonews.presentation.exchanges.info.ExchangeInformationFragment) target;
            app.main.core.domain.model.exchange.Exchange exchange = fragment.requireActivity().getIntent().getParcelableExtra("extra_exchange");
            // The provider captures the exchange already read, so every presenter it builds gets
            // that same object.
            fragment.presenterProvider = () -> component.exchangeInformationPresenter(exchange);
            fragment.preferences = component.preferences();
            return;
        }
        // requireArguments throws when the fragment has no arguments. The values are read from the
        // bundle when the provider runs: a missing rubric id gives 0 and a missing name gives
        // null.
        if (target instanceof com.pribevik.cryptonews.presentation.news.NewsFragment) {
            com.pribevik.cryptonews.presentation.news.NewsFragment fragment = (com.pribevik.cryptonews.presentation.news.NewsFragment) target;
            android.os.Bundle arguments = fragment.requireArguments();
            fragment.presenterProvider = () -> component.newsPresenter(
                    arguments.getInt(com.pribevik.cryptonews.presentation.news.NewsFragment.ARG_RUBRIC_ID),
                    arguments.getString(com.pribevik.cryptonews.presentation.news.NewsFragment.ARG_RUBRIC_NAME_EN));
            return;
        }
        if (target instanceof com.pribevik.cryptonews.presentation.feedback.FeedbackActivity) {
            ((com.pribevik.cryptonews.presentation.feedback.FeedbackActivity) target).presenterProvider = component::feedbackPresenter;
            return;
        }
        if (target instanceof com.pribevik.cryptonews.presentation.source.feed.MyFeedFragment) {
            ((com.pribevik.cryptonews.presentation.source.feed.MyFeedFragment) target).presenterProvider = component::myFeedPresenter;
            return;
        }
        if (target instanceof com.pribevik.cryptonews.presentation.coinmarketcap.coins.CoinsFragment) {
            ((com.pribevik.cryptonews.presentation.coinmarketcap.coins.CoinsFragment) target).presenterProvider = component::coinsPresenter;
            return;
        }
        if (target instanceof com.pribevik.cryptonews.presentation.coinmarketcap.search.CoinSearchActivity) {
            ((com.pribevik.cryptonews.presentation.coinmarketcap.search.CoinSearchActivity) target).presenterProvider = component::coinSearchPresenter;
            return;
        }
        if (target instanceof com.pribevik.cryptonews.presentation.settings.SettingsFragment) {
            ((com.pribevik.cryptonews.presentation.settings.SettingsFragment) target).presenterProvider = component::settingsPresenter;
            return;
        }
        // Along with the provider, the activity gets preferences directly from the component.
        if (target instanceof com.pribevik.cryptonews.presentation.settings.notification.NotificationsSettingsActivity) {
            com.pribevik.cryptonews.presentation.settings.notification.NotificationsSettingsActivity activity = (com.pribevik.cryptonews.presentation.settings.notification.NotificationsSettingsActivity) target;
            activity.presenterProvider = component::notificationsSettingsPresenter;
            activity.preferences = component.preferences();
            return;
        }
        if (target instanceof com.pribevik.cryptonews.presentation.settings.security.SecurityActivity) {
            ((com.pribevik.cryptonews.presentation.settings.security.SecurityActivity) target).presenterProvider = component::securityPresenter;
            return;
        }
        // This activity gets only the two mediators and no presenter provider.
        if (target instanceof com.pribevik.cryptonews.presentation.settings.password.enter.EnterPasswordActivity) {
            com.pribevik.cryptonews.presentation.settings.password.enter.EnterPasswordActivity activity = (com.pribevik.cryptonews.presentation.settings.password.enter.EnterPasswordActivity) target;
            activity.passwordMediator = component.passwordMediator();
            activity.fingerprintMediator = component.fingerprintMediator();
            return;
        }
        // Whether fingerprint entry is used is read from the arguments when the provider runs, and
        // is false when the key is absent.
        if (target instanceof com.pribevik.cryptonews.presentation.settings.password.enter.EnterPasswordFragment) {
            com.pribevik.cryptonews.presentation.settings.password.enter.EnterPasswordFragment fragment = (com.pribevik.cryptonews.presentation.settings.password.enter.EnterPasswordFragment) target;
            fragment.presenterProvider = () -> component.enterPasswordPresenter(fragment.requireArguments().getBoolean("arg_fingerprint"));
            return;
        }
        // Only the password mediator is set; this activity has no presenter provider.
        if (target instanceof com.pribevik.cryptonews.presentation.settings.password.set.SetPasswordActivity) {
            ((com.pribevik.cryptonews.presentation.settings.password.set.SetPasswordActivity) target).passwordMediator = component.passwordMediator();
            return;
        }
        if (target instanceof com.pribevik.cryptonews.presentation.settings.password.set.SetPasswordFragment) {
            ((com.pribevik.cryptonews.presentation.settings.password.set.SetPasswordFragment) target).presenterProvider = component::setPasswordPresenter;
            return;
        }
        if (target instanceof com.pribevik.cryptonews.presentation.settings.offline.OfflineActivity) {
            ((com.pribevik.cryptonews.presentation.settings.offline.OfflineActivity) target).presenterProvider = component::offlinePresenter;
            return;
        }
        // coinId and coinSlug are read from the activity's fields only when the provider runs, so
        // they must be set before the presenter is first requested.
        if (target instanceof com.pribevik.cryptonews.presentation.coinmarketcap.coin.CoinActivity) {
            com.pribevik.cryptonews.presentation.coinmarketcap.coin.CoinActivity activity = (com.pribevik.cryptonews.presentation.coinmarketcap.coin.CoinActivity) target;
            activity.presenterProvider = () -> component.coinPresenter(activity.coinId, activity.coinSlug);
            return;
        }
        // The coin id is read now from the host activity's intent, and is -1 when absent. As
        // above, the fragment must already be attached.
        if (target instanceof com.pribevik.cryptonews.presentation.coinmarketcap.coininfo.CoinInformationFragment) {
            com.pribevik.cryptonews.presentation.coinmarketcap.coininfo.CoinInformationFragment fragment = (com.pribevik.cryptonews.presentation.coinmarketcap.coininfo.CoinInformationFragment) target;
            int coinId = fragment.requireActivity().getIntent().getIntExtra("extra_coin_id", -1);
            fragment.presenterProvider = () -> component.coinInformationPresenter(coinId);
            return;
        }
        // Both values are read now from the host intent: the coin id is -1 when absent and the
        // symbol null.
        if (target instanceof com.pribevik.cryptonews.presentation.coinmarketcap.exchanges.CoinExchangesFragment) {
            com.pribevik.cryptonews.presentation.coinmarketcap.exchanges.CoinExchangesFragment fragment = (com.pribevik.cryptonews.presentation.coinmarketcap.exchanges.CoinExchangesFragment) target;
            Intent intent = fragment.requireActivity().getIntent();
            int coinId = intent.getIntExtra("extra_coin_id", -1);
            String symbol = intent.getStringExtra("extra_coin_symbol");
            fragment.presenterProvider = () -> component.coinExchangesPresenter(coinId, symbol);
            return;
        }
        if (target instanceof com.pribevik.cryptonews.presentation.portfolio.coins.PortfolioFragment) {
            ((com.pribevik.cryptonews.presentation.portfolio.coins.PortfolioFragment) target).presenterProvider = component::portfolioPresenter;
            return;
        }
        // The portfolio coin id, a string, and the coin id, an int, are both read from the
        // fragment arguments when the provider runs.
        if (target instanceof com.pribevik.cryptonews.presentation.portfolio.details.PortfolioCoinDetailsFragment) {
            com.pribevik.cryptonews.presentation.portfolio.details.PortfolioCoinDetailsFragment fragment = (com.pribevik.cryptonews.presentation.portfolio.details.PortfolioCoinDetailsFragment) target;
            android.os.Bundle arguments = fragment.requireArguments();
            fragment.presenterProvider = () -> component.portfolioCoinDetailsPresenter(
                    arguments.getString(com.pribevik.cryptonews.presentation.portfolio.details.PortfolioCoinDetailsFragment.ARG_PORTFOLIO_COIN_ID),
                    arguments.getInt(com.pribevik.cryptonews.presentation.portfolio.details.PortfolioCoinDetailsFragment.ARG_COIN_ID));
            return;
        }
        // The coin id is read from the arguments now, and is 0 when absent.
        if (target instanceof com.pribevik.cryptonews.presentation.coinmarketcap.alerts.CoinAlertsFragment) {
            com.pribevik.cryptonews.presentation.coinmarketcap.alerts.CoinAlertsFragment fragment = (com.pribevik.cryptonews.presentation.coinmarketcap.alerts.CoinAlertsFragment) target;
            int coinId = fragment.requireArguments().getInt(com.pribevik.cryptonews.presentation.coinmarketcap.alerts.CoinAlertsFragment.ARG_COIN_ID);
            fragment.presenterProvider = () -> component.coinAlertsPresenter(coinId);
            return;
        }
        // Like SubscriptionActivity, this activity takes its provider through a setter.
        if (target instanceof com.pribevik.cryptonews.presentation.coinmarketcap.global.alerts.GlobalAlertsActivity) {
            ((com.pribevik.cryptonews.presentation.coinmarketcap.global.alerts.GlobalAlertsActivity) target).setPresenterProvider(component::globalAlertsPresenter);
            return;
        }
        // The alert is read and cast now. A missing extra gives null, and an extra of another
        // serializable type makes the cast throw ClassCastException.
        if (target instanceof com.pribevik.cryptonews.presentation.coinmarketcap.global.alert.edit.EditGlobalAlertActivity) {
            com.pribevik.cryptonews.presentation.coinmarketcap.global.alert.edit.EditGlobalAlertActivity activity = (com.pribevik.cryptonews.presentation.coinmarketcap.global.alert.edit.EditGlobalAlertActivity) target;
            app.crypto.news.data.model.global.GlobalAlert alert = (app.crypto.news.data.model.global.GlobalAlert) activity.getIntent().getSerializableExtra("extra_alert");
            activity.presenterProvider = () -> component.editGlobalAlertPresenter(alert);
            return;
        }
        // All four values are read when the provider runs. When absent, the coin id defaults to
        // -1, the mode to 1, the source to 0 and the alert to null.
        if (target instanceof com.pribevik.cryptonews.presentation.coinmarketcap.alert.CoinAlertActivity) {
            com.pribevik.cryptonews.presentation.coinmarketcap.alert.CoinAlertActivity activity = (com.pribevik.cryptonews.presentation.coinmarketcap.alert.CoinAlertActivity) target;
            Intent intent = activity.getIntent();
            activity.presenterProvider = () -> component.coinAlertPresenter(intent.getIntExtra("extra_coin_id", -1),
                    (app.shared.core.data.model.alerts.CoinAlert) intent.getSerializableExtra("extra_coin_alert"), intent.getIntExtra("extra_mode", 1), intent.getIntExtra("extra_from", 0));
            return;
        }
        // This is the last known type. Any other target reaches the end of inject with nothing
        // set.
        if (target instanceof com.pribevik.cryptonews.presentation.settings.backup.SyncSettingsActivity) {
            ((com.pribevik.cryptonews.presentation.settings.backup.SyncSettingsActivity) target).presenterProvider = component::syncSettingsPresenter;
            return;
        }
    }

    /**
     * Checks hasExtra first so an absent key gives null instead of the 0 default; a present key
     * gives its int value, boxed.
     */
    private static Integer intExtra(Intent intent, String name) {
        return intent.hasExtra(name) ? intent.getIntExtra(name, 0) : null;
    }

    /**
     * Subscribes to both singles and emits their two results as a Pair once both succeed. An error
     * from either one ends the result with that error.
     */
    public static <A, B> Single<Pair<A, B>> zip(Single<A> first, Single<B> second) {
        return Single.zip(first, second, Pair::new);
    }

    /**
     * Adds the disposable to the composite and returns it, so a subscription can be made and
     * tracked in one expression. A composite that is already disposed disposes the new item at
     * once.
     */
    public static Disposable addTo(CompositeDisposable disposables, Disposable disposable) {
        disposables.add(disposable);
        return disposable;
    }
}
