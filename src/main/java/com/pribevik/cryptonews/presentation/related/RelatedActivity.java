/*
 * Shows the articles related to one article and implements RelatedView, so the Moxy-bound
 * RelatedPresenter drives it. onCreate injects dependencies before super.onCreate, then builds the
 * ArticlesAdapter with ItemClickAction and no-op callbacks and attaches it to a vertical
 * RecyclerView. The presenter's list updates (full items, single items, bookmarks, clearing) are
 * posted to the RecyclerView's queue and applied in order. External links open in a Custom Tab for
 * a result, and onActivityResult reports the post the presenter stored. onPause launches a stop
 * job and onResume logs the screen view.
 */
package com.pribevik.cryptonews.presentation.related;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cryptonews.R;
import com.pribevik.cryptonews.presentation.article.ArticleActivity;
import com.pribevik.cryptonews.presentation.offernews.OfferNewsActivity;

import app.common.android.support.helpers.ActivityInjector;
import app.common.android.support.helpers.UiHelpers;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import moxy.presenter.InjectPresenter;

import app.shared.core.ViewIds;
import app.client.core.errors.ErrorType;
import news.app.core.screens.feed.LinkType;
import news.app.core.screens.feed.adapter.ArticlesAdapter;
import news.app.core.screens.items.ListItem;
import app.news.core.presentation.related.RelatedView;
import news.app.core.screens.related.StopJob;
import app.news.core.base.BaseActivity2;

public final class RelatedActivity extends BaseActivity2 implements RelatedView {
    /**
     * Created in onCreate. getArticlesAdapter throws an uninitialized-property exception if it is
     * read before then.
     */
    public ArticlesAdapter articlesAdapter;
    /**
     * Map from view id to View, created on the first lookup.
     */
    public HashMap _$_findViewCache;
    /**
     * Set by the Moxy binder and read through getPresenter, which throws while it is unset.
     */
    @InjectPresenter
    public RelatedPresenter presenter;
    /**
     * Set by ActivityInjector in onCreate. The binder calls get on it to create the presenter.
     */
    public javax.inject.Provider<RelatedPresenter> presenterProvider;

    /**
     * Builds the launch intent with the article id and the "from" label as extras. A null context
     * or from fails the parameter check and throws.
     */
    public static final Intent createIntent(Context context, int articleId, String from) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        if (from == null) {
            Intrinsics.checkNotNullParameter(from, "from");
            throw null;
        }
        Intent intent = new Intent(context, RelatedActivity.class);
        intent.putExtra("extra_article_id", articleId);
        intent.putExtra("extra_from", from);
        return intent;
    }

    /**
     * Static accessor used by ItemClickAction and the posted runnables. It throws if called before
     * onCreate has created the adapter.
     */
    public static final ArticlesAdapter getArticlesAdapter(RelatedActivity relatedActivity) {
        ArticlesAdapter articlesAdapter = relatedActivity.articlesAdapter;
        if (articlesAdapter != null) {
            return articlesAdapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("articlesAdapter");
        throw null;
    }

    /**
     * Returns the cached view or calls findViewById and caches the result. A null result is
     * re-queried each time because get returns null for it.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    public final RelatedPresenter getPresenter() {
        RelatedPresenter relatedPresenter = this.presenter;
        if (relatedPresenter != null) {
            return relatedPresenter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null;
    }

    /**
     * Builds a Custom Tab intent through UiHelpers; if that returns null, nothing opens. The tab
     * is started for a result with the Twitter request code whatever the link's host, so
     * onActivityResult handles its return in the Twitter branch.
     */
    @Override
    public void openLink(String link) {
        if (link != null) {
            CustomTabsIntent customTabsIntent = UiHelpers.customTab(this, link);
            if (customTabsIntent != null) {
                customTabsIntent.intent.setData(Uri.parse(link));
                startActivityForResult(customTabsIntent.intent, LinkType.Twitter.requestCode, customTabsIntent.startAnimationBundle);
            }
            return;
        }
        Intrinsics.checkNotNullParameter(link, "link");
        throw null;
    }

    /**
     * Posting defers the adapter call until the RecyclerView's queue runs it, so position is read
     * against the adapter list as it is at that moment.
     */
    @Override
    public void updateItem(final int position) {
        ((RecyclerView) _$_findCachedViewById(ViewIds.recyclerView)).post(new Runnable() {
            @Override
            public final void run() {
                RelatedActivity.getArticlesAdapter(RelatedActivity.this).updateItem(position);
            }
        });
    }

    @Override
    public void showProgress(boolean visible) {
        ProgressBar progressBar = (ProgressBar) _$_findCachedViewById(ViewIds.progressBar);
        Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
        // VISIBLE shows the bar and GONE removes it from layout.
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void openOfferNews(String title) {
        if (title != null) {
            Intent intent = new Intent(this, OfferNewsActivity.class);
            intent.putExtra("extra_title", title);
            startActivity(intent);
        } else {
            Intrinsics.checkNotNullParameter(title, "title");
            throw null;
        }
    }

    /**
     * Hides the error panel and shows the offer-news button again; showError does the opposite, so
     * the two swap visibility.
     */
    @Override
    public void hideError() {
        LinearLayout errorLayout = (LinearLayout) _$_findCachedViewById(ViewIds.errorLayout);
        Intrinsics.checkNotNullExpressionValue(errorLayout, "errorLayout");
        errorLayout.setVisibility(View.GONE);
        Button offerNewsButton = (Button) _$_findCachedViewById(ViewIds.offerNewsButton);
        Intrinsics.checkNotNullExpressionValue(offerNewsButton, "offerNewsButton");
        offerNewsButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(ErrorType errorType) {
        if (errorType == null) {
            Intrinsics.checkNotNullParameter(errorType, "errorType");
            throw null;
        }
        // Ordinal 0 sets the server-error text and ordinal 1 the network-error text. Any other
        // ordinal keeps the previous message but still shows the panel.
        int ordinal = errorType.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                ((TextView) _$_findCachedViewById(ViewIds.errorMessageTextView)).setText(R.string.error_network);
            }
        } else {
            ((TextView) _$_findCachedViewById(ViewIds.errorMessageTextView)).setText(R.string.error_server);
        }
        LinearLayout errorLayout = (LinearLayout) _$_findCachedViewById(ViewIds.errorLayout);
        Intrinsics.checkNotNullExpressionValue(errorLayout, "errorLayout");
        errorLayout.setVisibility(View.VISIBLE);
        Button offerNewsButton = (Button) _$_findCachedViewById(ViewIds.offerNewsButton);
        Intrinsics.checkNotNullExpressionValue(offerNewsButton, "offerNewsButton");
        offerNewsButton.setVisibility(View.GONE);
    }

    @Override
    public void openArticle(int articleId) {
        startActivity(ArticleActivity.Companion.createIntent(this, articleId, "", 2));
    }

    /**
     * An empty buttonText keeps the layout's label, but the click listener and the plus icon are
     * still attached. A null buttonText throws.
     */
    @Override
    public void setOfferNewsButton(final String buttonText) {
        if (buttonText != null) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_plus);
            Button offerNewsButton = (Button) _$_findCachedViewById(ViewIds.offerNewsButton);
            if (buttonText.length() > 0) {
                offerNewsButton.setText(buttonText);
            }
            offerNewsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    RelatedPresenter presenter = RelatedActivity.this.getPresenter();
                    // Uses the text captured when the offerNewsButton was configured, even if the label was
                    // kept from the layout.
                    String title = buttonText;
                    if (title == null) {
                        Intrinsics.checkNotNullParameter(title, "suggestArticleButtonText");
                        throw null;
                    }
                    presenter.getViewState().openOfferNews(title);
                }
            });
            // Draws the plus icon on the left of the label at its intrinsic size.
            offerNewsButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            return;
        }
        Intrinsics.checkNotNullParameter(buttonText, "buttonText");
        throw null;
    }

    /**
     * The list reference is captured and handed to the adapter when the queued runnable runs,
     * after any updates posted earlier.
     */
    @Override
    public void showItems(final List<? extends ListItem> list) {
        if (list != null) {
            ((RecyclerView) _$_findCachedViewById(ViewIds.recyclerView)).post(new Runnable() {
                @Override
                public final void run() {
                    RelatedActivity.getArticlesAdapter(RelatedActivity.this).setItems(list);
                }
            });
        } else {
            Intrinsics.checkNotNullParameter(list, "items");
            throw null;
        }
    }

    /**
     * Only shows the empty-state layout; no method here hides it again.
     */
    @Override
    public void showNoNews() {
        LinearLayout noNewsLayout = (LinearLayout) _$_findCachedViewById(ViewIds.noNewsLayout);
        Intrinsics.checkNotNullExpressionValue(noNewsLayout, "noNewsLayout");
        noNewsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the adapter content with an empty list, queued behind earlier posted updates so the
     * order of updates is kept.
     */
    @Override
    public void clearItems() {
        ((RecyclerView) _$_findCachedViewById(ViewIds.recyclerView)).post(new Runnable() {
            @Override
            public final void run() {
                RelatedActivity.getArticlesAdapter(RelatedActivity.this).setItems(java.util.Collections.<ListItem>emptyList());
            }
        });
    }

    @Override
    public void setCurrency(String currency) {
        // the related list shows no prices
    }

    /**
     * Queued like the other list updates, so it takes effect after a showItems posted before it.
     */
    @Override
    public void setBookmarked(final int articleId, final boolean bookmarked) {
        ((RecyclerView) _$_findCachedViewById(ViewIds.recyclerView)).post(new Runnable() {
            @Override
            public final void run() {
                RelatedActivity.getArticlesAdapter(RelatedActivity.this).updateBookmark(articleId, bookmarked);
            }
        });
    }

    /**
     * Both branches report the link and source the presenter last stored and differ only in the
     * final flag: true for the Twitter code, false for the YouTube code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reports the opened post once the external viewer returns.
        if (requestCode == LinkType.Twitter.requestCode) {
            RelatedPresenter relatedPresenter = this.presenter;
            if (relatedPresenter != null) {
                UiHelpers.reportPost(relatedPresenter.analytics, relatedPresenter.postLink, 2, false, relatedPresenter.postSource, true);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
                throw null;
            }
        }
        if (requestCode == LinkType.Youtube.requestCode) {
            RelatedPresenter relatedPresenter = this.presenter;
            if (relatedPresenter != null) {
                UiHelpers.reportPost(relatedPresenter.analytics, relatedPresenter.postLink, 2, false, relatedPresenter.postSource, false);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
                throw null;
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Injection comes before super.onCreate, so presenterProvider is already set if presenter
        // creation starts during the base class's onCreate.
        ActivityInjector.inject(this);
        super.onCreate(bundle);
        setContentView(R.layout.activity_related);
        Toolbar toolbar = (Toolbar) _$_findCachedViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new RelatedClickListener(0, this));
        LayoutInflater inflater = LayoutInflater.from(this);
        Intrinsics.checkNotNullExpressionValue(inflater, "LayoutInflater.from(this)");
        // Images loaded through the adapter show the rectangle placeholder until they arrive.
        RequestManager requestManager = Glide.with(this).applyDefaultRequestOptions(RequestOptions.placeholderOf(R.drawable.ic_no_image_rectangle));
        Intrinsics.checkNotNullExpressionValue(requestManager, "GlideApp.with(this)\n    \u2026rectanglePlaceholderOf())");
        // Two callbacks are ItemClickAction in open mode (0) and bookmark mode (1). The remaining
        // slots get the shared no-op actions from ViewUnitAction and IntUnitAction.
        this.articlesAdapter = new ArticlesAdapter(inflater, requestManager, new ItemClickAction(0, this), ViewUnitAction.defaultViewAction, new ItemClickAction(1, this), ViewUnitAction.alternateViewAction, IntUnitAction.noOpIntAction, ViewUnitAction.overflowViewAction);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(ViewIds.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a full
        // relayout of itself on item changes.
        recyclerView.setHasFixedSize(true);
        ArticlesAdapter articlesAdapter = this.articlesAdapter;
        if (articlesAdapter != null) {
            recyclerView.setAdapter(articlesAdapter);
            ((Button) _$_findCachedViewById(ViewIds.errorRefreshButton)).setOnClickListener(new RelatedClickListener(1, this));
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("articlesAdapter");
        throw null;
    }

    @Override
    public void onPause() {
        super.onPause();
        RelatedPresenter relatedPresenter = this.presenter;
        if (relatedPresenter != null) {
            // A stop job is launched on the presenter's scope each time the screen pauses.
            BuildersKt.launch(relatedPresenter.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StopJob(relatedPresenter, null));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        RelatedPresenter relatedPresenter = this.presenter;
        if (relatedPresenter != null) {
            // Logged on every resume, including the return from a Custom Tab.
            relatedPresenter.analytics.trackScreen("Related News");
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
            throw null;
        }
    }
}
