/*
 * Screen where a user submits a news link. onCreate injects dependencies before the superclass
 * call and inflates the layout. It titles the screen from the extra_title intent extra or a
 * default string, then wires five ClickHandler types and a text watcher that toggles the clear
 * button. The presenter calls the view methods to show server or network errors, progress, a link
 * error or the sent panel. Views are found through a lazily built id-to-view cache, and onResume
 * and onPause start and end the analytics screen OfferArticle.
 */
package com.pribevik.cryptonews.presentation.offernews;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.shared.core.ViewIds;
import app.shared.core.base.BaseActivity;
import app.client.core.errors.ErrorType;
import app.shared.core.ui.offernews.OfferNewsView;

import com.cryptonews.R;
import com.google.android.material.textfield.TextInputEditText;

import app.common.android.support.helpers.ActivityInjector;

import androidx.core.content.ContextCompat;
import javax.inject.Provider;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import moxy.presenter.InjectPresenter;

public final class OfferNewsActivity extends BaseActivity implements OfferNewsView {
    /**
     * Maps view ids to views; created on the first lookup.
     */
    public HashMap _$_findViewCache;
    @InjectPresenter
    public OfferNewsPresenter presenter;
    public Provider<OfferNewsPresenter> presenterProvider;

    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // A view that findViewById cannot find is stored as null, so it is searched for again on
        // the next call.
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void showError(ErrorType errorType) {
        // A null error type throws a NullPointerException.
        if (errorType == null) {
            Intrinsics.throwJavaNpe("errorType");
            throw null;
        } else if (errorType.ordinal() != 0) {
            if (errorType.ordinal() == 1) {
                Toast.makeText(this, R.string.error_network, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, R.string.error_server, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showFeedbackSent() {
        // The keyboard is hidden if possible; any failure is printed and the sent panel is still
        // shown.
        try {
            View currentFocus = getCurrentFocus();
            if (currentFocus != null) {
                InputMethodManager manager = ContextCompat.getSystemService(this, InputMethodManager.class);
                if (manager != null) {
                    Intrinsics.checkNotNullExpressionValue(currentFocus, "it");
                    manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) _$_findCachedViewById(ViewIds.feedbackSentTitle)).setText(R.string.offer_news_success);
        View messageView = (TextView) _$_findCachedViewById(ViewIds.feedbackSentMessage);
        Intrinsics.checkNotNullExpressionValue(messageView, "feedbackSentMessage");
        // The detail message is hidden and the sent panel is
        // shown.
        messageView.setVisibility(View.GONE);
        View sentLayout = (LinearLayout) _$_findCachedViewById(ViewIds.feedbackSentLayout);
        Intrinsics.checkNotNullExpressionValue(sentLayout, "feedbackSentLayout");
        sentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLinkError() {
        EditText linkEditText = (TextInputEditText) _$_findCachedViewById(ViewIds.linkEditText);
        Intrinsics.checkNotNullExpressionValue(linkEditText, "linkEditText");
        linkEditText.setError(getString(R.string.please_eneter_news_link));
    }

    @Override
    public void showProgress(boolean visible) {
        View progressBar = (ProgressBar) _$_findCachedViewById(ViewIds.progressBar);
        Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
        // GONE rather than INVISIBLE, so a hidden progress bar takes no layout space.
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Injection runs before the superclass onCreate so presenterProvider is set before
        // anything there asks the binder for a presenter.
        ActivityInjector.inject(this);
        super.onCreate(bundle);
        setContentView(R.layout.activity_offer_news);
        Toolbar toolbar = (Toolbar) _$_findCachedViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        // Number 0 is back navigation; the numbers set on the views below choose the matching
        // ClickHandler branch and must stay in step with it.
        toolbar.setNavigationOnClickListener(new ClickHandler(0, this));
        CharSequence stringExtra = getIntent().getStringExtra("extra_title");
        // A missing extra counts as empty and gives the default offer-news title.
        if (stringExtra == null) {
            stringExtra = "";
        }
        if (stringExtra.length() > 0) {
            setTitle(stringExtra);
        } else {
            setTitle(R.string.offer_news);
        }
        ((TextView) _$_findCachedViewById(ViewIds.whyTextView)).setOnClickListener(new ClickHandler(1, this));
        ((ConstraintLayout) _$_findCachedViewById(ViewIds.rootLayout)).setOnClickListener(new ClickHandler(2, this));
        ((Button) _$_findCachedViewById(ViewIds.sendButton)).setOnClickListener(new ClickHandler(3, this));
        ((ImageView) _$_findCachedViewById(ViewIds.clearImageView)).setOnClickListener(new ClickHandler(4, this));
        TextView linkEditText = (TextInputEditText) _$_findCachedViewById(ViewIds.linkEditText);
        Intrinsics.checkNotNullExpressionValue(linkEditText, "linkEditText");
        // Only onTextChanged does work; the other two callbacks are required by the interface.
        linkEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                View clearImageView = (ImageView) OfferNewsActivity.this._$_findCachedViewById(ViewIds.clearImageView);
                Intrinsics.checkNotNullExpressionValue(clearImageView, "clearImageView");
                // The clear button is shown only while the field has text
                clearImageView.setVisibility(sequence != null && sequence.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // A presenter that has not been bound throws an uninitialized property exception;
        // otherwise the screen's analytics timing ends here, matching the start in onResume.
        OfferNewsPresenter offerNewsPresenter = this.presenter;
        if (offerNewsPresenter != null) {
            offerNewsPresenter.analytics.endScreen("OfferArticle");
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics screen on each resume, paired with the end in onPause.
        OfferNewsPresenter offerNewsPresenter = this.presenter;
        if (offerNewsPresenter != null) {
            offerNewsPresenter.analytics.startScreen("OfferArticle");
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
    }
}
