/*
 * Shows the details of one exchange. showExchange, called with the exchange and a currency symbol,
 * draws the logo and name and builds label/value rows for adjusted volume, period volume, 24h
 * change, market count and launch date. onAttach calls ActivityInjector.inject before anything
 * else, and presenterProvider and preferences are read later but never set here. The exchange-page
 * button goes through the presenter: it asks the view state to open the exchange URL, reports the
 * click in the background and logs an analytics event, and openUrl then launches a Custom Tab. As
 * an ErrorDisplay, the fragment starts a timed "Market" analytics event when its page is shown and
 * ends it when the page is hidden.
 */
package com.pribevik.cryptonews.presentation.exchanges.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import app.shared.core.ViewIds;
import app.client.core.domain.repository.Preferences;
import app.client.core.model.ExchangePeriod;
import app.main.core.domain.model.exchange.Exchange;
import app.main.core.presentation.exchanges.info.ExchangeInformationView;
import app.main.core.presentation.exchanges.info.GoToMarketAction;
import app.main.core.presentation.exchanges.info.MarketAnalyticsAction;
import app.main.core.presentation.exchanges.info.SubscribeErrorAction;
import app.main.core.presentation.exchanges.info.SubscribeSuccessAction;
import com.pribevik.cryptonews.base.ErrorDisplay;
import app.main.core.ui.base.BaseFragment;
import app.main.core.util.FragmentExtensions;
import app.main.core.util.NumberFormatter;
import app.common.android.support.helpers.ActivityInjector;

import com.bumptech.glide.Glide;

import com.cryptonews.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;

import moxy.presenter.InjectPresenter;

public final class ExchangeInformationFragment extends BaseFragment implements ExchangeInformationView, ErrorDisplay {

    /**
     * Read by the Moxy binder in providePresenter; must be set before the binder asks for a
     * presenter.
     */
    public Provider<ExchangeInformationPresenter> presenterProvider;

    @InjectPresenter
    public ExchangeInformationPresenter presenter;

    /**
     * Read by showExchange to pick the volume period; showExchange throws if it is still null.
     */
    public Preferences preferences;

    public HashMap<Integer, View> viewCache;

    /**
     * Handles the exchange-page button. It opens the URL first, then sends the click report on an
     * io thread, ignoring both its result and any error. The subscription goes into the
     * presenter's disposables, so the presenter's onDestroy cancels it. The same currency value is
     * used for the report and for the analytics event.
     */
    static final class ExchangePageClickListener implements View.OnClickListener {
        final ExchangeInformationFragment fragment;

        ExchangePageClickListener(ExchangeInformationFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(View it) {
            ExchangeInformationPresenter presenter = this.fragment.presenter;
            if (presenter != null) {
                presenter.getViewState().openUrl(presenter.exchange.url);
                String currency = presenter.preferences.currency();
                Disposable disposable = presenter.exchangesRepository.reportExchangeClick(presenter.exchange.id, currency).subscribeOn(Schedulers.io()).subscribe(SubscribeSuccessAction.INSTANCE, SubscribeErrorAction.INSTANCE);
                Intrinsics.checkExpressionValueIsNotNull(disposable, "exchangesRepository.exch\u2026       .subscribe({}, {})");
                ActivityInjector.addTo(presenter.disposables, disposable);
                presenter.analytics.logEvent("GoToMarket", new GoToMarketAction(presenter, currency));
                return;
            }
            // Clicking before Moxy has bound the presenter throws here.
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
    }

    @Override
    public void onPageHidden() {
        // Ends the timed "Market" event that onPageShown started. While the presenter is null,
        // both page callbacks do nothing.
        ExchangeInformationPresenter exchangeInformationPresenter = this.presenter;
        if (exchangeInformationPresenter != null) {
            exchangeInformationPresenter.analytics.endTimedEvent("Market", new MarketAnalyticsAction(exchangeInformationPresenter));
        }
    }

    @Override
    public void onPageShown() {
        ExchangeInformationPresenter exchangeInformationPresenter = this.presenter;
        if (exchangeInformationPresenter != null) {
            exchangeInformationPresenter.analytics.startTimedEvent("Market");
        }
    }

    @SuppressLint("SetTextI18n")
    public final View createDetailRow(String title, String value, int valueColor) {
        View view = getLayoutInflater().inflate(R.layout.item_coin_detail, (LinearLayout) findCachedView(ViewIds.container), false);
        ((TextView) view.findViewById(R.id.titleTextView)).setText(title);
        TextView valueTextView = (TextView) view.findViewById(R.id.valueTextView);
        valueTextView.setText(value);
        if (valueColor != -1) {
            valueTextView.setTextColor(valueColor);
        }
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return view;
    }

    @Override
    public void showExchange(Exchange exchange, String currencySymbol) {
        // Any numeric field that is exactly 0 is shown as the "no data" text rather than as a
        // zero.
        Intrinsics.checkParameterIsNotNull(exchange, "exchange");
        Intrinsics.checkParameterIsNotNull(currencySymbol, "currencySymbol");
        String noData = getString(R.string.exchanges_no_data);
        Intrinsics.checkExpressionValueIsNotNull(noData, "getString(R.string.exchanges_no_data)");
        // Glide shows the placeholder drawable while the logo loads.
        Glide.with(this).load(exchange.logoUrl).placeholder(R.drawable.ic_no_image_square).into((ImageView) findCachedView(ViewIds.logoImageView));
        TextView nameTextView = (TextView) findCachedView(ViewIds.nameTextView);
        Intrinsics.checkExpressionValueIsNotNull(nameTextView, "nameTextView");
        nameTextView.setText(exchange.name);
        String label24h = getString(R.string.exchanges_24h);
        Intrinsics.checkExpressionValueIsNotNull(label24h, "getString(R.string.exchanges_24h)");
        String label7d = getString(R.string.exchanges_7d);
        Intrinsics.checkExpressionValueIsNotNull(label7d, "getString(R.string.exchanges_7d)");
        String label30d = getString(R.string.exchanges_30d);
        Intrinsics.checkExpressionValueIsNotNull(label30d, "getString(R.string.exchanges_30d)");
        double adjustedVolume = exchange.adjustedVolume24h;
        String adjustedVolumeTitle = getString(R.string.exchanges_adjusted_volume) + " (" + label24h + "):";
        // A nonzero volume is formatted by NumberFormatter.format with the arguments 0, false and
        // 4, then passed to formatWithSymbol with the currency symbol; exactly 0.0 gives noData.
        String adjustedVolumeValue = adjustedVolume != 0.0d ? FragmentExtensions.formatWithSymbol(NumberFormatter.format(adjustedVolume, 0, false, 4), currencySymbol) : noData;
        Preferences preferences = this.preferences;
        if (preferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferences");
            throw null;
        }
        // The period preference picks both the label and the volume field: PERIOD_24H gives 24h
        // with volume24h, PERIOD_7D gives 7d with volume7d, PERIOD_30D gives 30d with volume30d.
        // Any other period throws, so a new ExchangePeriod constant needs both branches here updated.
        ExchangePeriod period = preferences.getPeriod();
        String periodLabel = label24h;
        if (period != ExchangePeriod.PERIOD_24H) {
            if (period != ExchangePeriod.PERIOD_7D) {
                if (period != ExchangePeriod.PERIOD_30D) {
                    throw new NoWhenBranchMatchedException();
                }
                periodLabel = label30d;
            } else {
                periodLabel = label7d;
            }
        }
        double volume;
        // The same period decision as above, repeated to pick the value, so the label and the
        // value always come from the same period.
        if (period != ExchangePeriod.PERIOD_24H) {
            if (period != ExchangePeriod.PERIOD_7D) {
                if (period != ExchangePeriod.PERIOD_30D) {
                    throw new NoWhenBranchMatchedException();
                }
                volume = exchange.volume30d;
            } else {
                volume = exchange.volume7d;
            }
        } else {
            volume = exchange.volume24h;
        }
        String volumeTitle = getString(R.string.exchanges_volume) + " (" + periodLabel + "):";
        String volumeValue = volume != 0.0d ? FragmentExtensions.formatWithSymbol(NumberFormatter.format(volume, 0, false, 4), currencySymbol) : noData;
        double change = exchange.change24h;
        String changeTitle = getString(R.string.exchanges_change) + " (" + label24h + "):";
        String changeValue;
        if (change != 0.0d) {
            // "%.2f" rounds to two decimals in the default locale. For example, 3.456 becomes
            // "3.46%" and -1.2 becomes "-1.20%".
            String formatted = String.format("%.2f", change);
            Intrinsics.checkExpressionValueIsNotNull(formatted, "java.lang.String.format(format, *args)");
            changeValue = formatted + "%";
        } else {
            changeValue = noData;
        }
        int changeColor;
        // Color rule: none for exactly 0, green for a positive change, red for a negative one. For
        // example, -1.2 gives red_negative. Throws if the fragment has no context.
        if (change == 0.0d) {
            changeColor = -1;
        } else if (change > 0) {
            Context context = getContext();
            if (context != null) {
                Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
                changeColor = ContextCompat.getColor(context, R.color.green_positive);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            Context context = getContext();
            if (context != null) {
                Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
                changeColor = ContextCompat.getColor(context, R.color.red_negative);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
        int marketsCount = exchange.marketsCount;
        String marketsTitle = getString(R.string.exchanges_number_of_markets) + ":";
        String marketsValue;
        // A market count of 0 is shown as "no data", not as "0".
        if (marketsCount != 0) {
            marketsValue = String.valueOf(marketsCount);
        } else {
            marketsValue = noData;
        }
        long launchedAt = exchange.launchedAt;
        String launchedTitle = getString(R.string.exchanges_launched) + ":";
        // launchedAt is in seconds, while Date takes milliseconds, so 60 becomes 60000. The date
        // is shown as a standalone month name and year. When launchedAt is 0, the "no data" text
        // is kept.
        String launchedValue = noData;
        if (launchedAt != 0) {
            launchedValue = new SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(new Date(launchedAt * 1000));
        }
        // The rows are rebuilt on every call. removeAllViews keeps repeated showExchange calls
        // from stacking duplicate rows, and the rows always appear in the order added here.
        LinearLayout linearLayout = (LinearLayout) findCachedView(ViewIds.container);
        linearLayout.removeAllViews();
        linearLayout.addView(createDetailRow(adjustedVolumeTitle, adjustedVolumeValue, -1));
        linearLayout.addView(createDetailRow(volumeTitle, volumeValue, -1));
        linearLayout.addView(createDetailRow(changeTitle, changeValue, changeColor));
        linearLayout.addView(createDetailRow(marketsTitle, marketsValue, -1));
        Intrinsics.checkExpressionValueIsNotNull(launchedValue, "launchedValue");
        linearLayout.addView(createDetailRow(launchedTitle, launchedValue, -1));
    }

    @Override
    public void openUrl(String url) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        Context context = getContext();
        if (context != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                Intrinsics.checkExpressionValueIsNotNull(context, "context");
                // ORing with 0xFF000000 sets every bit of the top byte, so the toolbar color is
                // fully opaque whatever alpha colorPrimary carries.
                Integer toolbarColor = Integer.valueOf(ContextCompat.getColor(context, R.color.colorPrimary) | 0xFF000000);
                // A session extra with a null binder is added only if none is present, and instant
                // apps are enabled. These extras live on a separate intent until the merge below.
                if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                    Bundle bundle = new Bundle();
                    bundle.putBinder("android.support.customtabs.extra.SESSION", null);
                    intent.putExtras(bundle);
                }
                intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                Bundle colorBundle = new Bundle();
                if (toolbarColor != null) {
                    colorBundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor.intValue());
                }
                intent.putExtras(colorBundle);
                CustomTabsIntent customTabsIntent = builder.build();
                // Copies the hand-built extras, including the toolbar color, into the intent of
                // the built CustomTabsIntent, which is the one that is launched.
                customTabsIntent.intent.putExtras(intent);
                Uri uri = Uri.parse(url);
                // The parsed URL becomes the data the tab opens.
                customTabsIntent.intent.setData(uri);
                ContextCompat.startActivity(context, customTabsIntent.intent, customTabsIntent.startAnimationBundle);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Unlike the activity's version, this returns null without caching when the fragment has no
     * view, for example before onCreateView or after onDestroyView.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Injection runs before super.onAttach, so presenterProvider and preferences can be set
        // before the later lifecycle steps that read them.
        ActivityInjector.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Inflated without attaching, because the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.fragment_exchange_information, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed hierarchy. Clearing the cache keeps a recreated
        // view from getting stale references.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Context context = getContext();
        // Throws if the fragment has no context at this point.
        if (context == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_web);
        Button button = (Button) findCachedView(ViewIds.toExchangePageButton);
        // Puts the web icon on the left side of the button at its natural size.
        button.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        button.setOnClickListener(new ExchangePageClickListener(this));
    }
}
