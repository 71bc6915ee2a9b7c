/*
 * Shows the feedback form and checks it on the UI thread before handing a send to the presenter.
 * Views are looked up through a per-activity cache. onCreate wires four ClickListener instances:
 * back, the privacy link, tapping the background, and send. sendFeedback checks theme, name,
 * email, message and the privacy box in that order. It stops at the first failure with a field
 * error or toast, then starts the presenter's request unless one is already running. The
 * FeedbackView methods below receive the presenter's commands to fill the themes spinner, toggle
 * progress, report errors and show the sent panel.
 */
package com.pribevik.cryptonews.presentation.feedback;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.util.PatternsCompat;

import app.shared.core.ViewIds;
import com.app.shared.domain.model.Theme;
import app.client.core.errors.ErrorType;
import com.app.shared.presentation.feedback.FeedbackView;
import com.app.shared.presentation.feedback.SendErrorAction;
import com.app.shared.presentation.feedback.SendSuccessAction;
import app.news.core.base.BaseActivity2;
import com.cryptonews.R;
import com.pribevik.cryptonews.presentation.document.DocumentActivity;
import com.google.android.material.textfield.TextInputEditText;

import app.common.android.support.helpers.ActivityInjector;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import moxy.presenter.InjectPresenter;

public final class FeedbackActivity extends BaseActivity2 implements FeedbackView {

    /**
     * Static so ClickListener can call it with the activity. It reads every input from the cached
     * views on each call, so nothing about the form is kept between clicks.
     */
    public static final void sendFeedback(FeedbackActivity feedbackActivity) {
        Spinner themesSpinner = (Spinner) feedbackActivity._$_findCachedViewById(ViewIds.themesSpinner);
        Intrinsics.checkExpressionValueIsNotNull(themesSpinner, "themesSpinner");
        Object selectedItem = themesSpinner.getSelectedItem();
        // An empty spinner, or one holding non-Theme items, gives null here, and the whole method
        // then returns without showing any error.
        if (!(selectedItem instanceof Theme)) {
            selectedItem = null;
        }
        Theme theme = (Theme) selectedItem;
        if (theme != null) {
            EditText nameEditText = (TextInputEditText) feedbackActivity._$_findCachedViewById(ViewIds.nameEditText);
            Intrinsics.checkExpressionValueIsNotNull(nameEditText, "nameEditText");
            // Trimmed first, so a name of only spaces counts as empty. The trimmed text is also
            // what gets sent.
            String name = StringsKt.trim(String.valueOf(nameEditText.getText())).toString();
            boolean nameEmpty = name.length() == 0;
            if (nameEmpty) {
                EditText nameErrorView = (TextInputEditText) feedbackActivity._$_findCachedViewById(ViewIds.nameEditText);
                Intrinsics.checkExpressionValueIsNotNull(nameErrorView, "nameEditText");
                // Only the first failing field gets an error; later fields are not checked until
                // this one passes.
                nameErrorView.setError(feedbackActivity.getString(R.string.feedback_error_name));
                return;
            }
            EditText emailEditText = (TextInputEditText) feedbackActivity._$_findCachedViewById(ViewIds.emailEditText);
            Intrinsics.checkExpressionValueIsNotNull(emailEditText, "emailEditText");
            String email = StringsKt.trim(String.valueOf(emailEditText.getText())).toString();
            // Matched after trimming against the platform email pattern. Surrounding spaces are
            // therefore accepted, while an address with no dot after the @ fails.
            boolean emailValid = email != null && PatternsCompat.EMAIL_ADDRESS.matcher(email).matches();
            if (!emailValid) {
                EditText emailErrorView = (TextInputEditText) feedbackActivity._$_findCachedViewById(ViewIds.emailEditText);
                Intrinsics.checkExpressionValueIsNotNull(emailErrorView, "emailEditText");
                emailErrorView.setError(feedbackActivity.getString(R.string.feedback_error_email));
                return;
            }
            EditText messageEditText = (TextInputEditText) feedbackActivity._$_findCachedViewById(ViewIds.messageEditText);
            Intrinsics.checkExpressionValueIsNotNull(messageEditText, "messageEditText");
            String message = StringsKt.trim(String.valueOf(messageEditText.getText())).toString();
            boolean messageEmpty = message.length() == 0;
            if (messageEmpty) {
                EditText messageErrorView = (TextInputEditText) feedbackActivity._$_findCachedViewById(ViewIds.messageEditText);
                Intrinsics.checkExpressionValueIsNotNull(messageErrorView, "messageEditText");
                messageErrorView.setError(feedbackActivity.getString(R.string.feedback_error_message));
                return;
            }
            CheckBox privacyCheckBox = (CheckBox) feedbackActivity._$_findCachedViewById(ViewIds.privacyCheckBox);
            Intrinsics.checkExpressionValueIsNotNull(privacyCheckBox, "privacyCheckBox");
            // The privacy box has no text field to carry an error, so a short toast is shown
            // instead.
            if (!privacyCheckBox.isChecked()) {
                Toast.makeText(feedbackActivity, R.string.feedback_error_privacy, Toast.LENGTH_SHORT).show();
                return;
            }
            FeedbackPresenter feedbackPresenter = feedbackActivity.presenter;
            if (feedbackPresenter != null) {
                int themeId = theme.id;
                String themeUniversalName = theme.universalName;
                if (themeUniversalName != null) {
                    if (email != null) {
                        // While sending is true, a repeat tap skips the request but still reaches
                        // the keyboard hiding below.
                        if (!feedbackPresenter.sending) {
                            feedbackPresenter.sending = true;
                            feedbackPresenter.getViewState().showProgress(true);
                            CompositeDisposable compositeDisposable = feedbackPresenter.disposables;
                            // The request is subscribed on the IO scheduler and observed on the
                            // main thread, so both actions run on the UI thread. The success
                            // action gets the theme's universal name, while the interactor gets
                            // its numeric id.
                            Disposable subscription = feedbackPresenter.feedbackInteractor.sendFeedback(themeId, name, email, message).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SendSuccessAction(feedbackPresenter, themeUniversalName), new SendErrorAction(feedbackPresenter));
                            Intrinsics.checkExpressionValueIsNotNull(subscription, "feedbackInteractor.sendF… false\n                })");
                            // Added to the presenter's disposables, so the presenter's onDestroy
                            // cancels a request that has not finished.
                            ActivityInjector.addTo(compositeDisposable, subscription);
                        }
                        // Runs once all checks pass, whether or not a new request was started, and
                        // only prints any exception.
                        try {
                            View currentFocus = feedbackActivity.getCurrentFocus();
                            if (currentFocus != null) {
                                InputMethodManager inputMethodManager = ContextCompat.getSystemService(feedbackActivity, InputMethodManager.class);
                                if (inputMethodManager != null) {
                                    Intrinsics.checkExpressionValueIsNotNull(currentFocus, "it");
                                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Intrinsics.checkNotNullParameter(null, "email");
                        throw null;
                    }
                } else {
                    Intrinsics.checkNotNullParameter(null, "themeUniversalName");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
                throw null;
            }
        }
    }

    /**
     * Assigned by FeedbackActivity$$PresentersBinder, not by this class. Methods below throw an
     * exception naming it if it is still unset.
     */
    @InjectPresenter
    public FeedbackPresenter presenter;
    /**
     * Read by FeedbackActivity$$PresentersBinder to create the presenter, so it has to be set
     * before Moxy binds presenters.
     */
    public javax.inject.Provider<FeedbackPresenter> presenterProvider;
    /**
     * Replaced with a new adapter on every showThemes call.
     */
    public ArrayAdapter<Theme> themesAdapter;
    /**
     * Maps a view id to its view and is filled lazily by _$_findCachedViewById.
     */
    public HashMap _$_findViewCache;

    /**
     * Looks each id up with findViewById once, then serves it from the map. A null result is
     * stored too, but a null entry reads back as a miss, so that id is searched again on the next
     * call. The map is never cleared, so it holds views of the layout set in onCreate.
     */
    public View _$_findCachedViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            view = findViewById(viewId);
            this._$_findViewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Called before super.onCreate, so whatever it sets is in place before the base class's
        // onCreate runs.
        ActivityInjector.inject(this);
        super.onCreate(bundle);
        setContentView(R.layout.activity_feedback);
        Toolbar toolbar = (Toolbar) _$_findCachedViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new ClickListener(0, this));
        ConstraintLayout baseLayout = (ConstraintLayout) _$_findCachedViewById(ViewIds.base);
        // Tapping the background outside the inputs hides the keyboard.
        baseLayout.setOnClickListener(new ClickListener(2, this));
        Button sendButton = (Button) _$_findCachedViewById(ViewIds.sendButton);
        sendButton.setOnClickListener(new ClickListener(3, this));
        TextView privacyTitle = (TextView) _$_findCachedViewById(ViewIds.privacyTitle);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        UnderlineSpan underlineSpan = new UnderlineSpan();
        int length = builder.length();
        builder.append(getString(R.string.privacy_policy_title));
        // The underline covers exactly the appended title. The start is the length before
        // appending, and the end is the length after. With an empty builder that is 0 to the title
        // length.
        builder.setSpan(underlineSpan, length, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyTitle.setText(new SpannedString(builder));
        // The whole underlined title is the click target that opens the privacy policy.
        privacyTitle.setOnClickListener(new ClickListener(1, this));
    }

    @Override
    public void onPause() {
        super.onPause();
        FeedbackPresenter feedbackPresenter = this.presenter;
        if (feedbackPresenter != null) {
            // Pairs with trackScreenStart in onResume under the same screen name, so each visible
            // stretch is reported as one screen visit.
            feedbackPresenter.analytics.endScreen("Feedback");
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        FeedbackPresenter feedbackPresenter = this.presenter;
        if (feedbackPresenter != null) {
            feedbackPresenter.analytics.trackScreenStart("Feedback");
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
    }

    @Override
    public void showError(ErrorType errorType) {
        if (errorType != null) {
            // Branches on the enum's ordinal. The first constant shows the server error, the
            // second the network error, and any later constant shows nothing.
            int ordinal = errorType.ordinal();
            if (ordinal == 0) {
                Toast.makeText(this, R.string.error_server, Toast.LENGTH_SHORT).show();
            } else if (ordinal == 1) {
                Toast.makeText(this, R.string.error_network, Toast.LENGTH_SHORT).show();
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "errorType");
            throw null;
        }
    }

    @Override
    public void showProgress(boolean visible) {
        ProgressBar progressBar = (ProgressBar) _$_findCachedViewById(ViewIds.progressBar);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
        // A gone bar takes no layout space.
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showThemes(List<Theme> list) {
        if (list != null) {
            // ArrayAdapter shows each Theme through its toString. The spinner gets a fresh
            // adapter, so its earlier items are replaced.
            this.themesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, list);
            Spinner themesSpinner = (Spinner) _$_findCachedViewById(ViewIds.themesSpinner);
            Intrinsics.checkExpressionValueIsNotNull(themesSpinner, "themesSpinner");
            ArrayAdapter<Theme> themesAdapter = this.themesAdapter;
            if (themesAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("themesAdapter");
                throw null;
            }
            themesSpinner.setAdapter(themesAdapter);
            return;
        }
        Intrinsics.checkNotNullParameter(null, "themes");
        throw null;
    }

    @Override
    public void showFeedbackSent() {
        // Hides the keyboard first, then reveals the sent panel. The form fields and their values
        // are left as they were.
        try {
            View currentFocus = getCurrentFocus();
            if (currentFocus != null) {
                InputMethodManager inputMethodManager = ContextCompat.getSystemService(this, InputMethodManager.class);
                if (inputMethodManager != null) {
                    Intrinsics.checkExpressionValueIsNotNull(currentFocus, "it");
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinearLayout feedbackSentLayout = (LinearLayout) _$_findCachedViewById(ViewIds.feedbackSentLayout);
        Intrinsics.checkExpressionValueIsNotNull(feedbackSentLayout, "feedbackSentLayout");
        // Nothing in this class hides the panel again once it is shown.
        feedbackSentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void openPrivacyPolicy() {
        // Passes the fixed key privacy-policy to DocumentActivity.newIntent and starts that screen
        // on top of this one.
        startActivity(DocumentActivity.newIntent(this, "privacy-policy"));
    }
}
