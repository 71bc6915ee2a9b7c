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

import i0.h.f.ContextCompat;
import i0.h.l.PatternsCompat;

import k0.d.g0.Schedulers;
import k0.d.z.a.AndroidSchedulers;

import m0.s.c.Intrinsics;
import m0.x.StringsKt;

import unnamed.OfferCallback;

/**
 * One listener class for all OfferNewsActivity clicks. type selects the action and target is the
 * activity.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ClickHandler(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        // Clearing the text also hides the clear button, through the activity's
                        // text watcher.
                        if (i == 4) {
                            ((TextInputEditText) ((OfferNewsActivity) this.target)._$_findCachedViewById(ViewIds.linkEditText)).setText("");
                            return;
                        }
                        // A type code outside 0 to 4 fails with a NullPointerException.
                        throw null;
                    }
                    OfferNewsActivity offerNewsActivity = (OfferNewsActivity) this.target;
                    OfferNewsPresenter offerNewsPresenter = offerNewsActivity.presenter;
                    if (offerNewsPresenter == null) {
                        Intrinsics.b("presenter");
                        throw null;
                    }
                    EditText linkEditText = (TextInputEditText) offerNewsActivity._$_findCachedViewById(ViewIds.linkEditText);
                    Intrinsics.a(linkEditText, "linkEditText");
                    String link = StringsKt.d(String.valueOf(linkEditText.getText())).toString();
                    if (link == null) {
                        Intrinsics.a("link");
                        throw null;
                    } else if (!PatternsCompat.c.matcher(link).matches()) {
                        offerNewsPresenter.getViewState().showLinkError();
                    } else if (!offerNewsPresenter.isSubmitting) {
                        offerNewsPresenter.subscription = offerNewsPresenter.articleInteractor.offerNews(link).b(Schedulers.c).a(AndroidSchedulers.a()).b(new ArticleSubscribeAction(offerNewsPresenter)).a(new OfferCallback(0, offerNewsPresenter)).a(new OfferCallback(1, offerNewsPresenter), new OfferErrorConsumer(offerNewsPresenter));
                    }
                } else {
                    // Tapping the background hides the keyboard; errors are only logged.
                    try {
                        View currentFocus = ((OfferNewsActivity) this.target).getCurrentFocus();
                        if (currentFocus != null) {
                            InputMethodManager manager = ContextCompat.a((OfferNewsActivity) this.target, InputMethodManager.class);
                            if (manager != null) {
                                Intrinsics.a((Object) currentFocus, "it");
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
                OfferNewsActivity offerNewsActivity2 = (OfferNewsActivity) this.target;
                View descriptionView = (TextView) offerNewsActivity2._$_findCachedViewById(ViewIds.descriptionTextView);
                Intrinsics.a(descriptionView, "descriptionTextView");
                // True when the description is not VISIBLE. It is then shown with an up arrow;
                // otherwise it is hidden with a down arrow.
                if ((1 ^ (descriptionView.getVisibility() == 0 ? 1 : 0)) != 0) {
                    View shownView = (TextView) offerNewsActivity2._$_findCachedViewById(ViewIds.descriptionTextView);
                    Intrinsics.a(shownView, "descriptionTextView");
                    shownView.setVisibility(0);
                    ((ImageView) offerNewsActivity2._$_findCachedViewById(ViewIds.arrowImageView)).setImageResource(R.drawable.ic_arrow_up);
                    return;
                }
                View hiddenView = (TextView) offerNewsActivity2._$_findCachedViewById(ViewIds.descriptionTextView);
                Intrinsics.a(hiddenView, "descriptionTextView");
                hiddenView.setVisibility(8);
                ((ImageView) offerNewsActivity2._$_findCachedViewById(ViewIds.arrowImageView)).setImageResource(R.drawable.ic_arrow_down);
            }
        }
        else {
            ((OfferNewsActivity) this.target).onBackPressed();
        }
    }
}
