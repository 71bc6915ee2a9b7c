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

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;

import moxy.presenter.InjectPresenter;

/**
 * Shows one exchange's logo, name and detail rows, opens its site, and times a "Market" analytics
 * event while the page is visible.
 */
public final class ExchangeInformationFragment extends BaseFragment implements ExchangeInformationView, ErrorDisplay {

    public Provider<ExchangeInformationPresenter> presenterProvider;

    @InjectPresenter
    public ExchangeInformationPresenter presenter;

    public Preferences preferences;

    public HashMap viewCache;

    /**
     * Opens the exchange URL first, then reports the click and logs "GoToMarket", both with the
     * currency preference read at tap time.
     */
    static final class OnClickListener implements View.OnClickListener {
        final ExchangeInformationFragment fragment;

        OnClickListener(ExchangeInformationFragment exchangeInformationFragment) {
            this.fragment = exchangeInformationFragment;
        }

        @Override
        public final void onClick(View it) {
            ExchangeInformationPresenter presenter = this.fragment.presenter;
            if (presenter != null) {
                presenter.getViewState().openUrl(presenter.exchange.url);
                String str = presenter.preferences.currency();
                CompositeDisposable compositeDisposable = presenter.disposables;
                // The report is not awaited. Its disposable joins the presenter's disposables so
                // it shares the presenter's lifetime.
                Disposable disposable = presenter.exchangesRepository.reportExchangeClick(presenter.exchange.id, str).subscribeOn(Schedulers.io()).subscribe(SubscribeSuccessAction.INSTANCE, SubscribeErrorAction.INSTANCE);
                Intrinsics.checkExpressionValueIsNotNull(disposable, "exchangesRepository.exch\u2026       .subscribe({}, {})");
                ActivityInjector.addTo(compositeDisposable, disposable);
                presenter.analytics.logEvent("GoToMarket", new GoToMarketAction(presenter, str));
                return;
            }
            // Reached when a tap comes before Moxy has bound the presenter.
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
    }

    /**
     * Ends the "Market" timed event started in onPageShown. Does nothing while the presenter is
     * not yet bound.
     */
    @Override
    public void onPageHidden() {
        ExchangeInformationPresenter exchangeInformationPresenter = this.presenter;
        if (exchangeInformationPresenter != null) {
            exchangeInformationPresenter.analytics.endTimedEvent("Market", new MarketAnalyticsAction(exchangeInformationPresenter));
        }
    }

    /**
     * Starts the "Market" timed event. Does nothing while the presenter is not yet bound.
     */
    @Override
    public void onPageShown() {
        ExchangeInformationPresenter exchangeInformationPresenter = this.presenter;
        if (exchangeInformationPresenter != null) {
            exchangeInformationPresenter.analytics.startTimedEvent("Market");
        }
    }

    /**
     * Inflates one title/value row without attaching it, so the caller decides the order. A
     * valueColor of -1 keeps the layout's default text color.
     */
    @SuppressLint("SetTextI18n")
    public final View createDetailRow(String title, String value, int valueColor) {
        View inflate = getLayoutInflater().inflate(R.layout.item_coin_detail, (LinearLayout) findCachedView(ViewIds.container), false);
        ((TextView) inflate.findViewById(R.id.titleTextView)).setText(title);
        TextView textView = (TextView) inflate.findViewById(R.id.valueTextView);
        textView.setText(value);
        if (valueColor != -1) {
            textView.setTextColor(valueColor);
        }
        Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
        return inflate;
    }

    @Override
    public void showExchange(Exchange exchange, String currencySymbol) {
        Intrinsics.checkParameterIsNotNull(exchange, "exchange");
        Intrinsics.checkParameterIsNotNull(currencySymbol, "currencySymbol");
        String string = getString(R.string.exchanges_no_data);
        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.exchanges_no_data)");
        Glide.with(this).load(exchange.logoUrl).placeholder(R.drawable.ic_no_image_square).into((ImageView) findCachedView(ViewIds.logoImageView));
        TextView textView = (TextView) findCachedView(ViewIds.nameTextView);
        Intrinsics.checkExpressionValueIsNotNull(textView, "nameTextView");
        textView.setText(exchange.name);
        String string2 = getString(R.string.exchanges_24h);
        Intrinsics.checkExpressionValueIsNotNull(string2, "getString(R.string.exchanges_24h)");
        String string3 = getString(R.string.exchanges_7d);
        Intrinsics.checkExpressionValueIsNotNull(string3, "getString(R.string.exchanges_7d)");
        String string4 = getString(R.string.exchanges_30d);
        Intrinsics.checkExpressionValueIsNotNull(string4, "getString(R.string.exchanges_30d)");
        double d = exchange.adjustedVolume24h;
        String str = getString(R.string.exchanges_adjusted_volume) + " (" + string2 + "):";
        String adjustedVolumeValue = d != 0.0d ? FragmentExtensions.formatWithSymbol(NumberFormatter.format(d, 0, false, 4), currencySymbol) : string;
        Preferences preferences = this.preferences;
        if (preferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preferences");
            throw null;
        }
        // The period preference picks both the label and the volume field: ordinal 0 gives 24h
        // with volume24h, 1 gives 7d with volume7d, 2 gives 30d with volume30d. Any other ordinal
        // throws, so a new Period constant needs both switches here updated.
        ExchangePeriod period = preferences.getPeriod();
        int ordinal = period.ordinal();
        String str2 = string2;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    throw new NoWhenBranchMatchedException();
                }
                str2 = string4;
            } else {
                str2 = string3;
            }
        }
        int ordinal2 = period.ordinal();
        double d2;
        if (ordinal2 != 0) {
            if (ordinal2 != 1) {
                if (ordinal2 != 2) {
                    throw new NoWhenBranchMatchedException();
                }
                d2 = exchange.volume30d;
            } else {
                d2 = exchange.volume7d;
            }
        } else {
            d2 = exchange.volume24h;
        }
        String str3 = getString(R.string.exchanges_volume) + " (" + str2 + "):";
        String volumeValue = d2 != 0.0d ? FragmentExtensions.formatWithSymbol(NumberFormatter.format(d2, 0, false, 4), currencySymbol) : string;
        double d3 = exchange.change24h;
        // The change row always uses the 24h label and change24h, whatever the chosen period.
        String str4 = getString(R.string.exchanges_change) + " (" + string2 + "):";
        String changeValue;
        if (d3 != 0.0d) {
            // Two decimals in the default locale, so 3.456 becomes "3.46%", and the decimal
            // separator may be a comma.
            String formatted = String.format("%.2f", Arrays.copyOf(new Object[]{Double.valueOf(d3)}, 1));
            Intrinsics.checkExpressionValueIsNotNull(formatted, "java.lang.String.format(format, *args)");
            changeValue = formatted + "%";
        } else {
            changeValue = string;
        }
        int changeColor;
        // Zero keeps the default color, positive is green and negative is red. Both colored cases
        // need an attached context and throw without one.
        if (d3 == 0.0d) {
            changeColor = -1;
        } else if (d3 > 0) {
            Context it = getContext();
            if (it != null) {
                Intrinsics.checkExpressionValueIsNotNull(it, "context!!");
                changeColor = ContextCompat.getColor(it, R.color.green_positive);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            Context it2 = getContext();
            if (it2 != null) {
                Intrinsics.checkExpressionValueIsNotNull(it2, "context!!");
                changeColor = ContextCompat.getColor(it2, R.color.red_negative);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
        int i = exchange.marketsCount;
        String str5 = getString(R.string.exchanges_number_of_markets) + ":";
        String marketsValue;
        if (i != 0) {
            marketsValue = String.valueOf(i);
        } else {
            marketsValue = string;
        }
        long j = exchange.launchedAt;
        String str6 = getString(R.string.exchanges_launched) + ":";
        // launchedAt is in seconds, while Date takes milliseconds, so 60 becomes 60000. The date
        // is shown as a standalone month name and year. When launchedAt is 0, the "no data" text
        // already in this variable is kept.
        if (0 != j) {
            string = new SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(new Date(j * 1000));
        }
        LinearLayout linearLayout = (LinearLayout) findCachedView(ViewIds.container);
        // Clearing first makes repeated calls replace the rows rather than append to them.
        linearLayout.removeAllViews();
        linearLayout.addView(createDetailRow(str, adjustedVolumeValue, -1));
        linearLayout.addView(createDetailRow(str3, volumeValue, -1));
        linearLayout.addView(createDetailRow(str4, changeValue, changeColor));
        linearLayout.addView(createDetailRow(str5, marketsValue, -1));
        Intrinsics.checkExpressionValueIsNotNull(string, "launchedValue");
        linearLayout.addView(createDetailRow(str6, string, -1));
    }

    @Override
    public void openUrl(String url) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        Context it = getContext();
        if (it != null) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                Intrinsics.checkExpressionValueIsNotNull(it, "context");
                // ORing with -16777216 sets every bit of the top byte, so the toolbar color is
                // fully opaque whatever alpha colorPrimary carries.
                Integer toolbarColor = Integer.valueOf(ContextCompat.getColor(it, R.color.colorPrimary) | -16777216);
                // The session extra, even with a null binder, is what marks the intent as a Custom
                // Tabs request.
                if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                    Bundle bundle = new Bundle();
                    bundle.putBinder("android.support.customtabs.extra.SESSION", null);
                    intent.putExtras(bundle);
                }
                intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                Integer num = toolbarColor;
                Bundle bundle2 = new Bundle();
                if (num != null) {
                    bundle2.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", num.intValue());
                }
                intent.putExtras(bundle2);
                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.intent.putExtras(intent);
                Uri uri = Uri.parse(url);
                customTabsIntent.intent.setData(uri);
                ContextCompat.startActivity(it, customTabsIntent.intent, customTabsIntent.startAnimationBundle);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Returns null before onCreateView and after onDestroyView. The cache is cleared in
     * onDestroyView so views from a destroyed hierarchy are never handed back.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Injection runs before super.onAttach so presenterProvider and preferences are set before
        // the base class's attach logic runs.
        ActivityInjector.inject(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // Not attached to the container here, because the fragment manager adds the returned view
        // itself.
        return inflater.inflate(R.layout.fragment_exchange_information, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        Context context = getContext();
        // The web icon needs a context. A detached fragment throws here.
        if (context == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_web);
        Button button = (Button) findCachedView(ViewIds.toExchangePageButton);
        button.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        button.setOnClickListener(new OnClickListener(this));
    }
}
