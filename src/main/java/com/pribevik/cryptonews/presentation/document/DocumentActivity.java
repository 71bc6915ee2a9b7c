/*
 * Activity that shows one named document as HTML in a web view, with a toolbar title chosen from
 * the document key, a progress bar, and an error layout with a refresh button. It implements
 * DocumentView, so DocumentPresenter drives progress, errors and content through these callbacks.
 * Pause and resume are forwarded both to the web view and to the presenter's analytics screen
 * tracking.
 */
package com.pribevik.cryptonews.presentation.document;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.shared.core.ViewIds;
import app.shared.core.base.BaseActivity;
import app.client.core.errors.ErrorType;
import app.shared.core.ui.document.DocumentView;

import com.cryptonews.R;
import com.pribevik.cryptonews.base.view.LollipopFixedWebView;

import app.common.android.support.helpers.ActivityInjector;

import java.util.HashMap;

import javax.inject.Provider;

import moxy.presenter.InjectPresenter;

/**
 * Displays an about, privacy policy or disclaimer document.
 */
public final class DocumentActivity extends BaseActivity implements DocumentView {
    /**
     * Document key, read by onCreate's title switch after ActivityInjector.inject(this) has run;
     * nothing in this class assigns it.
     */
    public String document;
    public Provider<DocumentPresenter> presenterProvider;
    public HashMap viewCache;
    @InjectPresenter
    public DocumentPresenter presenter;

    /**
     * Builds the launch intent carrying the key under "extra_document"; onCreate and the presenter
     * give titles to "about", "privacy-policy" and "disclaimer".
     */
    public static final Intent newIntent(Context context, String document) {
        Intent intent = new Intent(context, DocumentActivity.class);
        intent.putExtra("extra_document", document);
        return intent;
    }

    @Override
    public void showProgress(boolean show) {
        View progressBar = (ProgressBar) findCachedViewById(ViewIds.progressBar);
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(ErrorType errorType) {
        // Ordinal 0 sets the server error text and 1 the network error text; any other ordinal
        // keeps whatever message was shown before, yet the error layout is still made visible.
        int ordinal = errorType.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                ((TextView) findCachedViewById(ViewIds.errorMessageTextView)).setText(R.string.error_network);
            }
        } else {
            ((TextView) findCachedViewById(ViewIds.errorMessageTextView)).setText(R.string.error_server);
        }
        View errorLayout = (LinearLayout) findCachedViewById(ViewIds.errorLayout);
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideError() {
        View errorLayout = (LinearLayout) findCachedViewById(ViewIds.errorLayout);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showHtml(String html) {
        WebView webView = (LollipopFixedWebView) findCachedViewById(ViewIds.webView);
        // With a null base URL and a null history URL, the HTML is loaded as inline data in UTF-8.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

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
        // Injection runs before super.onCreate, so the fields it fills are set before the base
        // class's creation steps.
        ActivityInjector.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);

        Toolbar toolbar = (Toolbar) findCachedViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new ActionClickListener(0, this));

        String title;
        switch (document) {
            case "about":
                title = getString(R.string.about_title);
                break;
            case "privacy-policy":
                title = getString(R.string.privacy_title);
                break;
            case "disclaimer":
                title = getString(R.string.disclaimer_title);
                break;
            default:
                // An unknown key leaves the title empty, while DocumentPresenter's title for the
                // same key is "NA".
                title = "";
                break;
        }
        setTitle(title);

        WebView webView = (LollipopFixedWebView) findCachedViewById(ViewIds.webView);
        webView.setWebChromeClient(new WebChromeClient());

        ((Button) findCachedViewById(ViewIds.errorRefreshButton)).setOnClickListener(new ActionClickListener(1, this));
    }

    @Override
    public void onPause() {
        super.onPause();
        ((LollipopFixedWebView) findCachedViewById(ViewIds.webView)).onPause();
        // Each pause ends the analytics screen under the presenter's title, pairing with
        // startScreen in onResume.
        DocumentPresenter presenter = this.presenter;
        presenter.analytics.endScreen(presenter.title);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((LollipopFixedWebView) findCachedViewById(ViewIds.webView)).onResume();
        DocumentPresenter presenter = this.presenter;
        presenter.analytics.startScreen(presenter.title);
    }
}
