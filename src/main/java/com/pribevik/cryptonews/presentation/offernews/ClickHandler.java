/*
 * One click listener class for the offer-news screen, where type chooses the action on the target
 * activity: 0 goes back, 1 toggles the explanation text and its arrow, 2 hides the soft keyboard,
 * 3 checks and submits the link, and 4 clears the link field. Type 3 alone reaches the presenter.
 * It trims the field, shows a link error unless the text matches the web URL pattern, and starts
 * the offer request only while no submission is running. The resulting subscription is stored on
 * the presenter, whose onDestroy disposes it.
 */
package com.pribevik.cryptonews.presentation.offernews;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.shared.core.ViewIds;
import app.shared.core.ui.offernews.ArticleSubscribeAction;
import app.shared.core.ui.offernews.OfferErrorConsumer;

import com.cryptonews.R;
import com.google.android.material.textfield.TextInputEditText;

import androidx.core.content.ContextCompat;
import androidx.core.util.PatternsCompat;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import unnamed.OfferCallback;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Action selector; it must match the numbers that OfferNewsActivity.onCreate passes for each
     * view.
     */
    public final int type;
    /**
     * Every branch casts this to OfferNewsActivity, so any other target fails with a
     * ClassCastException.
     */
    public final Object target;

    public ClickHandler(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        // Type 0 falls through to the final else and acts like the back button.
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i == 4) {
                            ((TextInputEditText) ((OfferNewsActivity) this.target)._$_findCachedViewById(ViewIds.linkEditText)).setText("");
                            return;
                        }
                        // A type outside 0 to 4 throws a NullPointerException.
                        throw null;
                    }
                    OfferNewsActivity offerNewsActivity = (OfferNewsActivity) this.target;
                    OfferNewsPresenter offerNewsPresenter = offerNewsActivity.presenter;
                    // If the framework has not yet bound the presenter, an uninitialized property
                    // exception is thrown.
                    if (offerNewsPresenter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("presenter");
                        throw null;
                    }
                    EditText linkEditText = (TextInputEditText) offerNewsActivity._$_findCachedViewById(ViewIds.linkEditText);
                    Intrinsics.checkNotNullExpressionValue(linkEditText, "linkEditText");
                    // Surrounding spaces are removed before the pattern check, so padded input can
                    // still pass.
                    String link = StringsKt.trim(String.valueOf(linkEditText.getText())).toString();
                    if (link == null) {
                        Intrinsics.throwJavaNpe("link");
                        throw null;
                    } else if (!PatternsCompat.WEB_URL.matcher(link).matches()) {
                        offerNewsPresenter.getViewState().showLinkError();
                    } else if (!offerNewsPresenter.isSubmitting) {
                        offerNewsPresenter.subscription = offerNewsPresenter.articleInteractor.offerNews(link).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new ArticleSubscribeAction(offerNewsPresenter)).doFinally(new OfferCallback(0, offerNewsPresenter)).subscribe(new OfferCallback(1, offerNewsPresenter), new OfferErrorConsumer(offerNewsPresenter));
                    }
                } else {
                    // Does nothing when no view has focus or no input manager is available; any
                    // exception is printed and ignored.
                    try {
                        View currentFocus = ((OfferNewsActivity) this.target).getCurrentFocus();
                        if (currentFocus != null) {
                            InputMethodManager manager = ContextCompat.getSystemService((OfferNewsActivity) this.target, InputMethodManager.class);
                            if (manager != null) {
                                Intrinsics.checkNotNullExpressionValue(currentFocus, "it");
                                manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                                return;
                            }
                            return;
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
            } else {
                OfferNewsActivity offerNewsActivity = (OfferNewsActivity) this.target;
                View descriptionView = (TextView) offerNewsActivity._$_findCachedViewById(ViewIds.descriptionTextView);
                Intrinsics.checkNotNullExpressionValue(descriptionView, "descriptionTextView");
                // True when the description is not visible: it is then shown with an up arrow;
                // otherwise it is removed from layout with GONE and the arrow points down.
                if ((1 ^ (descriptionView.getVisibility() == View.VISIBLE ? 1 : 0)) != 0) {
                    View shownView = (TextView) offerNewsActivity._$_findCachedViewById(ViewIds.descriptionTextView);
                    Intrinsics.checkNotNullExpressionValue(shownView, "descriptionTextView");
                    shownView.setVisibility(View.VISIBLE);
                    ((ImageView) offerNewsActivity._$_findCachedViewById(ViewIds.arrowImageView)).setImageResource(R.drawable.ic_arrow_up);
                    return;
                }
                View hiddenView = (TextView) offerNewsActivity._$_findCachedViewById(ViewIds.descriptionTextView);
                Intrinsics.checkNotNullExpressionValue(hiddenView, "descriptionTextView");
                hiddenView.setVisibility(View.GONE);
                ((ImageView) offerNewsActivity._$_findCachedViewById(ViewIds.arrowImageView)).setImageResource(R.drawable.ic_arrow_down);
            }
        }
        else {
            ((OfferNewsActivity) this.target).onBackPressed();
        }
    }
}
