/*
 * Runs a feedback form where the user fills in a name, email and message, ticks a privacy checkbox
 * and taps send. sendFeedback checks the fields in that order, stops at the first failure, and
 * only then starts an RxJava request through the presenter's interactor. The view methods
 * showProgress, showError and showFeedbackSent update the form when they are called. Views are
 * looked up through viewCache, and clicks are routed through ClickListener by index. onResume and
 * onPause open and close the analytics screen session, and both they and sendFeedback need the
 * injected presenter.
 */
package com.pribevik.cryptonews.presentation.advertising;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.util.PatternsCompat;

import com.cryptonews.R;
import com.pribevik.cryptonews.presentation.document.DocumentActivity;
import com.google.android.material.textfield.TextInputEditText;

import app.shared.core.ViewIds;
import app.news.core.base.BaseActivity2;
import app.client.core.errors.ErrorType;
import app.common.core.ui.advertising.AdvertisingView;
import app.common.core.ui.advertising.FeedbackErrorConsumer;
import app.common.core.ui.advertising.FeedbackFinallyAction;
import app.common.core.ui.advertising.FeedbackSubscribeConsumer;
import app.common.core.ui.advertising.FeedbackSuccessConsumer;
import app.common.android.support.helpers.ActivityInjector;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import moxy.presenter.InjectPresenter;

public final class AdvertisingActivity extends BaseActivity2 implements AdvertisingView {
    @InjectPresenter
    public AdvertisingPresenter presenter;
    public Provider<AdvertisingPresenter> presenterProvider;
    public HashMap viewCache;

    /**
     * Static so ClickListener can call it with the activity. Each input is trimmed before it is
     * checked, so a name of only spaces counts as empty. Each failure sets an error on its own
     * field, or shows a toast for the checkbox, and returns. For example, name "a" with email "a@"
     * fails the email pattern, so the message is never read.
     */
    public static final void sendFeedback(AdvertisingActivity advertisingActivity) {
        TextInputEditText nameInput = (TextInputEditText) advertisingActivity.findCachedView(ViewIds.nameEditText);
        Intrinsics.checkExpressionValueIsNotNull(nameInput, "nameEditText");
        String name = StringsKt.trim(String.valueOf(nameInput.getText())).toString();
        if (name.length() == 0) {
            TextInputEditText nameErrorInput = (TextInputEditText) advertisingActivity.findCachedView(ViewIds.nameEditText);
            Intrinsics.checkExpressionValueIsNotNull(nameErrorInput, "nameEditText");
            nameErrorInput.setError(advertisingActivity.getString(R.string.feedback_error_name));
            return;
        }
        TextInputEditText emailInput = (TextInputEditText) advertisingActivity.findCachedView(ViewIds.emailEditText);
        Intrinsics.checkExpressionValueIsNotNull(emailInput, "emailEditText");
        String email = StringsKt.trim(String.valueOf(emailInput.getText())).toString();
        // matches requires the whole trimmed string to fit the email pattern, not just a part of
        // it.
        if (!PatternsCompat.EMAIL_ADDRESS.matcher(email).matches()) {
            TextInputEditText emailErrorInput = (TextInputEditText) advertisingActivity.findCachedView(ViewIds.emailEditText);
            Intrinsics.checkExpressionValueIsNotNull(emailErrorInput, "emailEditText");
            emailErrorInput.setError(advertisingActivity.getString(R.string.feedback_error_email));
            return;
        }
        TextInputEditText messageInput = (TextInputEditText) advertisingActivity.findCachedView(ViewIds.messageEditText);
        Intrinsics.checkExpressionValueIsNotNull(messageInput, "messageEditText");
        String message = StringsKt.trim(String.valueOf(messageInput.getText())).toString();
        if (message.length() == 0) {
            TextInputEditText messageErrorInput = (TextInputEditText) advertisingActivity.findCachedView(ViewIds.messageEditText);
            Intrinsics.checkExpressionValueIsNotNull(messageErrorInput, "messageEditText");
            messageErrorInput.setError(advertisingActivity.getString(R.string.feedback_error_message));
            return;
        }
        CheckBox checkBox = (CheckBox) advertisingActivity.findCachedView(ViewIds.privacyCheckBox);
        Intrinsics.checkExpressionValueIsNotNull(checkBox, "privacyCheckBox");
        if (!checkBox.isChecked()) {
            // The checkbox has no error slot, so the message is shown as a toast.
            Toast.makeText(advertisingActivity, R.string.feedback_error_privacy, Toast.LENGTH_SHORT).show();
            return;
        }
        // The activity reads and writes the presenter's request state and subscription directly,
        // not through a presenter method.
        AdvertisingPresenter advertisingPresenter = advertisingActivity.presenter;
        if (advertisingPresenter != null) {
            // Only one feedback request at a time.
            if (!advertisingPresenter.isRequestInProgress) {
                // The request runs on the io scheduler and is observed on the main thread. The
                // subscribe, finally, success and error consumers each receive the presenter, and
                // the Disposable is kept so the presenter's onDestroy can dispose it.
                // isRequestInProgress is not set in this method.
                advertisingPresenter.subscription = advertisingPresenter.feedbackInteractor
                        .sendFeedback(advertisingPresenter.feedbackType, name, email, message)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new FeedbackSubscribeConsumer(advertisingPresenter))
                        .doFinally(new FeedbackFinallyAction(advertisingPresenter))
                        .subscribe(new FeedbackSuccessConsumer(advertisingPresenter), new FeedbackErrorConsumer(advertisingPresenter));
            }
            // The keyboard is hidden even when a request is already running. Any failure is
            // printed and ignored, and the method ends either way.
            try {
                View currentFocus = advertisingActivity.getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) ContextCompat.getSystemService(advertisingActivity, InputMethodManager.class);
                    if (inputMethodManager != null) {
                        Intrinsics.checkExpressionValueIsNotNull(currentFocus, "it");
                        inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                        return;
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
    }

    @Override
    public void showError(ErrorType errorType) {
        // Only the first two ErrorType ordinals get a toast: 0 shows the server error and 1 the
        // network error. Any other ordinal returns without showing anything, and a null type
        // throws.
        int messageRes;
        if (errorType != null) {
            int ordinal = errorType.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    return;
                }
                messageRes = R.string.error_network;
            } else {
                messageRes = R.string.error_server;
            }
            Toast.makeText(this, messageRes, Toast.LENGTH_SHORT).show();
            return;
        }
        Intrinsics.throwJavaNpe("errorType");
        throw null;
    }

    @Override
    public void showProgress(boolean visible) {
        ProgressBar progressBar = (ProgressBar) findCachedView(ViewIds.progressBar);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
        // A hidden bar takes no space.
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showFeedbackSent() {
        // The keyboard is hidden first. If that fails, the error is printed and the success layout
        // is still shown.
        try {
            View currentFocus = getCurrentFocus();
            if (currentFocus != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) ContextCompat.getSystemService(this, InputMethodManager.class);
                if (inputMethodManager != null) {
                    Intrinsics.checkExpressionValueIsNotNull(currentFocus, "it");
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinearLayout linearLayout = (LinearLayout) findCachedView(ViewIds.feedbackSentLayout);
        Intrinsics.checkExpressionValueIsNotNull(linearLayout, "feedbackSentLayout");
        // Nothing in this class hides the layout again.
        linearLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void openPrivacyPolicy() {
        // Opens DocumentActivity with the string key of the document to display.
        startActivity(DocumentActivity.newIntent(this, "privacy-policy"));
    }

    /**
     * The map is created on first use and keyed by the boxed view id. On a miss, findViewById runs
     * and its result is stored, even when it is null. A stored null still counts as a miss, so an
     * absent view is searched for again on each call. Entries belong to the current content view.
     */
    public View findCachedView(int id) {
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

    @Override
    public void onCreate(Bundle bundle) {
        // Injection runs before super.onCreate, so presenterProvider and the other injected fields
        // are set before the base class and the rest of this method run.
        ActivityInjector.inject(this);
        super.onCreate(bundle);
        setContentView(R.layout.activity_advertising);
        Toolbar toolbar = (Toolbar) findCachedView(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        // Index 0 makes the toolbar's navigation icon act as back. Indexes 2 and 3 wire the form
        // background and the send button.
        toolbar.setNavigationOnClickListener(new ClickListener(0, this));
        setTitle(getString(R.string.advertising_title));
        ((ConstraintLayout) findCachedView(ViewIds.base)).setOnClickListener(new ClickListener(2, this));
        ((Button) findCachedView(ViewIds.sendButton)).setOnClickListener(new ClickListener(3, this));
        TextView textView = (TextView) findCachedView(ViewIds.privacyTitle);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // length is 0 on the new builder, so the span covers exactly the appended title.
        int length = spannableStringBuilder.length();
        spannableStringBuilder.append(getString(R.string.privacy_policy_title));
        // SPAN_INCLUSIVE_EXCLUSIVE extends the underline to text inserted at the span's start but
        // not to text appended after its end.
        spannableStringBuilder.setSpan(underlineSpan, length, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(new SpannedString(spannableStringBuilder));
        // Tapping the underlined title routes to openPrivacyPolicy through the presenter's view
        // state.
        textView.setOnClickListener(new ClickListener(1, this));
    }

    @Override
    public void onPause() {
        // endScreen here pairs with trackScreenStart in onResume under the same screen name. A
        // presenter that was never set throws.
        super.onPause();
        AdvertisingPresenter advertisingPresenter = this.presenter;
        if (advertisingPresenter != null) {
            advertisingPresenter.analytics.endScreen("Advertising");
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AdvertisingPresenter advertisingPresenter = this.presenter;
        if (advertisingPresenter != null) {
            advertisingPresenter.analytics.trackScreenStart("Advertising");
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
    }
}
