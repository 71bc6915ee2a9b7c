/*
 * Runs the news search screen as the Moxy view of NewsSearchPresenter. Input becomes SearchAction
 * dispatches: typed text as Search or Clear, the exact/any radio choice as LoadMore, scrolling as
 * Paginate, a footer tap as Retry, and resume and pause as SyncBookmarks and Pause. Row taps go
 * through ItemClickHandler. The presenter answers through its view state into the NewsSearchView
 * methods here, and those that change the list post their work to the RecyclerView instead of
 * touching the adapter at once. onCreate must run first, since it sets up injection and creates
 * articlesAdapter, and adapter access before then throws.
 */
package com.pribevik.cryptonews.presentation.search;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.shared.core.ViewIds;
import app.news.core.base.BaseActivity2;
import app.client.core.errors.ErrorType;
import news.app.core.screens.feed.LinkType;
import news.app.core.screens.feed.adapter.ArticlesAdapter;
import news.app.core.screens.items.ListItem;
import app.common.android.support.helpers.ActivityInjector;
import app.common.android.support.helpers.UiHelpers;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import app.news.core.ui.search.NewsSearchView;
import app.news.core.ui.search.SearchAction;

import com.cryptonews.R;
import com.pribevik.cryptonews.presentation.article.ArticleActivity;
import com.pribevik.cryptonews.presentation.related.RelatedActivity;

import dagger.Lazy;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import moxy.presenter.InjectPresenter;

public final class NewsSearchActivity extends BaseActivity2 implements NewsSearchView {
    /**
     * Filled by the Moxy binder's bind; getPresenter throws while it is still null.
     */
    @InjectPresenter
    public NewsSearchPresenter presenter;

    /**
     * Read by the binder's providePresenter, which throws if this is still null when it is called.
     */
    public Lazy<NewsSearchPresenter> presenterProvider;

    /**
     * Maps view ids to views for findViewCached; the map is created on the first lookup.
     */
    public HashMap _$_findViewCache;

    /**
     * Static so that ItemClickHandler and the posted runnables can reach the adapter; throws
     * UninitializedPropertyAccessException until onCreate has assigned it.
     */
    public static final ArticlesAdapter
    getArticlesAdapter(NewsSearchActivity activity) {
        ArticlesAdapter articlesAdapter = activity.articlesAdapter;
        if (articlesAdapter != null) {
            return articlesAdapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("articlesAdapter");
        throw null;
    }

    public ArticlesAdapter articlesAdapter;

    /**
     * Shared by the title toggle, the keyboard search action and touches on the list. GONE lets
     * the collapsed group give up its space, and the arrow points up while the parameters are
     * shown and down while they are hidden.
     */
    public static final void setSearchParamsVisible(NewsSearchActivity activity, boolean visible) {
        if (visible) {
            Group searchParamsGroup = (Group) activity.findViewCached(ViewIds.searchParamsGroup);
            Intrinsics.checkNotNullExpressionValue(searchParamsGroup, "searchParamsGroup");
            searchParamsGroup.setVisibility(View.VISIBLE);
            ImageView searchParamsArrowImageView = (ImageView) activity.findViewCached(ViewIds.searchParamsArrowImageView);
            searchParamsArrowImageView.setImageResource(R.drawable.ic_arrow_up);
        } else {
            Group searchParamsGroup = (Group) activity.findViewCached(ViewIds.searchParamsGroup);
            Intrinsics.checkNotNullExpressionValue(searchParamsGroup, "searchParamsGroup");
            searchParamsGroup.setVisibility(View.GONE);
            ImageView searchParamsArrowImageView = (ImageView) activity.findViewCached(ViewIds.searchParamsArrowImageView);
            searchParamsArrowImageView.setImageResource(R.drawable.ic_arrow_down);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Results whose request code matches neither link type only reach the base class.
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches make the same call, which reads postLink and postSource as
        // ItemClickHandler set them before opening the link. Only the final flag differs: true
        // after Twitter, false after Youtube.
        if (requestCode == LinkType.Twitter.requestCode) {
            NewsSearchPresenter presenter = getPresenter();
            UiHelpers.reportPost(presenter.analytics, presenter.postLink, 2, false, presenter.postSource, true);
        }
        if (requestCode == LinkType.Youtube.requestCode) {
            NewsSearchPresenter presenter = getPresenter();
            UiHelpers.reportPost(presenter.analytics, presenter.postLink, 2, false, presenter.postSource, false);
        }
    }


    @Override
    public void notifyItemChanged(final int position) {
        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.recyclerView);
        // View.post queues the adapter call to run later on the UI thread, so the update never
        // runs inside the caller's own stack; the other list methods below follow the same
        // pattern.
        recyclerView.post(new Runnable() {
            @Override
            public final void run() {
                getArticlesAdapter(NewsSearchActivity.this).refreshItem(position);
            }
        });
    }

    @Override
    public void updateBookmark(final int position, final boolean isBookmarked) {
        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.recyclerView);
        recyclerView.post(new Runnable() {
            @Override
            public final void run() {
                getArticlesAdapter(NewsSearchActivity.this).updateBookmark(position, isBookmarked);
            }
        });
    }

    @Override
    public void openLink(String link, LinkType linkType) {
        // Both arguments fail fast on null through the Kotlin null-parameter check.
        if (link == null) {
            Intrinsics.checkNotNullParameter(null, "link");
            throw null;
        }
        if (linkType == null) {
            Intrinsics.checkNotNullParameter(null, "linkType");
            throw null;
        }
        CustomTabsIntent customTabsIntent = UiHelpers.customTab(this, link);
        // When customTab returns null nothing opens, so no result comes back and no post report is
        // sent.
        if (customTabsIntent != null) {
            customTabsIntent.intent.setData(Uri.parse(link));
            // Starting for a result with the link type's request code is what lets
            // onActivityResult tell a Twitter return from a Youtube one.
            startActivityForResult(customTabsIntent.intent, linkType.requestCode, customTabsIntent.startAnimationBundle);
        }
    }

    @Override
    public void showItems(final List<? extends ListItem> items) {
        if (items == null) {
            Intrinsics.checkNotNullParameter(null, "items");
            throw null;
        }
        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.recyclerView);
        recyclerView.post(new Runnable() {
            @Override
            public final void run() {
                getArticlesAdapter(NewsSearchActivity.this).setItems(items);
            }
        });
    }

    @Override
    public void setProgressVisible(boolean visible) {
        ProgressBar progressBar = (ProgressBar) findViewCached(ViewIds.progressBar);
        Intrinsics.checkNotNullExpressionValue(progressBar, "progressBar");
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void openArticle(int articleId) {
        Intent intent = ArticleActivity.Companion.createIntent(this, articleId, "", 3);
        startActivityForResult(intent, 12);
    }


    @Override
    public void showError(ErrorType type) {
        if (type == null) {
            Intrinsics.checkNotNullParameter(null, "errorType");
            throw null;
        }
        ImageView noResultImageView = (ImageView) findViewCached(ViewIds.noResultImageView);
        noResultImageView.setImageResource(R.drawable.ic_no_network);
        TextView noResultTextView = (TextView) findViewCached(ViewIds.noResultTextView);
        // Only ErrorType.SERVER gets the server message; every other type shows the network
        // message, and both use the no-network image.
        noResultTextView.setText(type == ErrorType.SERVER ? R.string.error_server : R.string.error_network);

        // showError and showNoResult share this layout, so whichever ran last decides its image
        // and text.
        LinearLayout noResultLayout = (LinearLayout) findViewCached(ViewIds.noResultLayout);
        Intrinsics.checkNotNullExpressionValue(noResultLayout, "noResultLayout");
        noResultLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearItems() {
        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.recyclerView);
        recyclerView.post(new Runnable() {
            public final void run() {
                ArticlesAdapter articlesAdapter = NewsSearchActivity.getArticlesAdapter(NewsSearchActivity.this);
                // The size is read before clear because afterwards it is 0 and the notified range
                // would be empty; with 15 rows, positions 0 to 14 are reported as removed.
                int size = articlesAdapter.items.size();
                articlesAdapter.items.clear();
                // notifies the removal of all former rows
                articlesAdapter.notifyItemRangeRemoved(0, size);
            }
        });
    }

    @Override
    public void openRelated(int articleId) {
        Intent intent = RelatedActivity.createIntent(this, articleId, "from_list");
        // Started without asking for a result, so returning from the related screen sends no
        // report through onActivityResult.
        startActivity(intent);
    }

    @Override
    public void setLoading(final boolean isLoading) {
        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.recyclerView);
        recyclerView.post(new Runnable() {
            public final void run() {
                NewsSearchActivity.getArticlesAdapter(NewsSearchActivity.this).setLoading(isLoading);
            }
        });
    }

    @Override
    public void setLoadingMore(final boolean isLoading) {
        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.recyclerView);
        recyclerView.post(new Runnable() {
            public final void run() {
                NewsSearchActivity.getArticlesAdapter(NewsSearchActivity.this).setLoadingMore(isLoading);
            }
        });
    }

    @Override
    public void showNoResult(boolean isNoResult) {
        // Passing false only hides the layout and leaves its image and text as they were.
        if (isNoResult) {
            ImageView noResultImageView = (ImageView) findViewCached(ViewIds.noResultImageView);
            noResultImageView.setImageResource(R.drawable.ic_no_result);
            TextView noResultTextView = (TextView) findViewCached(ViewIds.noResultTextView);
            noResultTextView.setText(R.string.search_no_result);
        }
        LinearLayout noResultLayout = (LinearLayout) findViewCached(ViewIds.noResultLayout);
        Intrinsics.checkNotNullExpressionValue(noResultLayout, "noResultLayout");
        noResultLayout.setVisibility(isNoResult ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setClearVisible(boolean visible) {
        ImageView clearImageView = (ImageView) findViewCached(ViewIds.clearImageView);
        Intrinsics.checkNotNullExpressionValue(clearImageView, "clearImageView");
        clearImageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void clearQuery() {
        EditText searchEditText = (EditText) findViewCached(ViewIds.searchEditText);
        // Emptying the field runs the TextWatcher added in onCreate, which dispatches
        // SearchAction.Clear.
        searchEditText.setText("");
    }

    @Override
    public void hideNoResult() {
        LinearLayout noResultLayout = (LinearLayout) findViewCached(ViewIds.noResultLayout);
        Intrinsics.checkNotNullExpressionValue(noResultLayout, "noResultLayout");
        noResultLayout.setVisibility(View.GONE);
    }

    @Override
    public void removeItemAt(final int position) {
        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.recyclerView);
        recyclerView.post(new Runnable() {
            public final void run() {
                NewsSearchActivity.getArticlesAdapter(NewsSearchActivity.this).removeItem(position);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate and every other step, so presenterProvider is
        // already set whenever the presenter is first requested.
        ActivityInjector.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = (Toolbar) findViewCached(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(0, this));

        TextView searchParamsTitleTextView = (TextView) findViewCached(ViewIds.searchParamsTitleTextView);
        searchParamsTitleTextView.setOnClickListener(new NavigationClickListener(1, this));

        ImageView clearImageView = (ImageView) findViewCached(ViewIds.clearImageView);
        clearImageView.setOnClickListener(new NavigationClickListener(2, this));

        EditText searchEditText = (EditText) findViewCached(ViewIds.searchEditText);
        searchEditText.setHint(R.string.search_hint_news);
        searchEditText.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s != null) {
                            NewsSearchPresenter presenter = getPresenter();
                            // The trimmed text decides the action: "btc" dispatches Search("btc"),
                            // an empty or all-space field dispatches Clear, and one or two
                            // characters such as " bt " dispatch nothing.
                            String query = StringsKt.trim(s).toString();

                            if (query.length() > 2) {
                                presenter.dispatch(new SearchAction.Search(query));
                            }

                            if (Intrinsics.areEqual(query, "")) {
                                presenter.dispatch(SearchAction.Clear.INSTANCE);
                            }
                        }
                    }

                    public void afterTextChanged(Editable s) {
                    }
                });
        searchEditText.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    public final boolean onEditorAction(
                            TextView v, int actionId, KeyEvent keyEvent) {
                        // Only the keyboard's search action is consumed by returning true; other
                        // actions return false and keep their default handling.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            // hide the soft keyboard
                            Activity activity = NewsSearchActivity.this;
                            // A failure while hiding the keyboard is printed and does not stop the
                            // parameters from collapsing.
                            try {
                                View currentFocus = activity.getCurrentFocus();
                                if (currentFocus != null) {
                                    InputMethodManager manager = ContextCompat.getSystemService(activity, InputMethodManager.class);
                                    if (manager != null) {
                                        Intrinsics.checkNotNullExpressionValue(currentFocus, "it");
                                        manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                                    }
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                            NewsSearchActivity.setSearchParamsVisible(NewsSearchActivity.this, false);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
        // Focusing the field at start sends typed input to it without a tap first.
        searchEditText.requestFocus();

        RadioGroup searchParamsRadioGroup = (RadioGroup) findViewCached(ViewIds.searchParamsRadioGroup);
        searchParamsRadioGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    public final void onCheckedChanged(RadioGroup group, int checkedId) {
                        // The exact button maps to "strict", and any other checked id, including
                        // -1 after a cleared check, maps to "any"; each change dispatches LoadMore
                        // with that mode.
                        getPresenter().dispatch(
                                new SearchAction.LoadMore(checkedId == R.id.exactRadioButton ? "strict" : "any"));
                    }
                });

        LayoutInflater inflater = LayoutInflater.from(this);
        Intrinsics.checkNotNullExpressionValue(inflater, "LayoutInflater.from(this)");
        // Every request from this manager shows the rectangle placeholder until its image loads.
        RequestManager glide = Glide.with(this).applyDefaultRequestOptions(RequestOptions.placeholderOf(R.drawable.ic_no_image_rectangle));
        Intrinsics.checkNotNullExpressionValue(glide, "GlideApp.with(this)\n    \u2026rectanglePlaceholderOf())");
        // One handler per row action code, all sharing this activity as owner.
        ItemClickHandler openClickHandler = new ItemClickHandler(0, this);
        ItemClickHandler relatedClickHandler = new ItemClickHandler(1, this);
        ItemClickHandler bookmarkClickHandler = new ItemClickHandler(2, this);
        // The two no-op callbacks fill adapter slots that this screen does not react to.
        final NoOpViewFunction noOpViewFunction = NoOpViewFunction.INSTANCE;
        final NoOpIntFunction noOpIntFunction = NoOpIntFunction.INSTANCE;
        // Any footer tap dispatches Retry; the position is unboxed but not used.
        final class FooterClickHandler extends Lambda implements Function2 {
            public FooterClickHandler() {
                super(2);
            }

            @Override
            public Object invoke(Object p1, Object p2) {
                View view = (View) p1;
                ((Number) p2).intValue();
                if (view == null) {
                    Intrinsics.checkNotNullParameter(null, "<anonymous parameter 0>");
                    throw null;
                }
                NewsSearchPresenter presenter = getPresenter();
                presenter.dispatch(SearchAction.Retry.INSTANCE);
                return Unit.INSTANCE;
            }
        }
        articlesAdapter = new ArticlesAdapter(inflater, glide, openClickHandler, relatedClickHandler, bookmarkClickHandler, noOpViewFunction, noOpIntFunction, new FooterClickHandler());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        RecyclerView recyclerView = (RecyclerView) findViewCached(ViewIds.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        // Fixed size tells RecyclerView that adapter changes do not alter its own size, so it need
        // not relayout itself for every update.
        recyclerView.setHasFixedSize(true);
        ArticlesAdapter articlesAdapter = this.articlesAdapter;
        if (articlesAdapter != null) {
            recyclerView.setAdapter(articlesAdapter);
            recyclerView.addOnScrollListener(new LoadMoreScrollListener(layoutManager, this, layoutManager));
            recyclerView.setOnTouchListener(
                    new View.OnTouchListener() {
                        // Returning false leaves the touch unconsumed, so the list still scrolls
                        // and rows still get taps, while each touch also hides the keyboard and
                        // collapses the parameters.
                        public final boolean onTouch(View v, MotionEvent event) {
                            // hide the soft keyboard
                            Activity activity = NewsSearchActivity.this;
                            try {
                                View currentFocus = activity.getCurrentFocus();
                                if (currentFocus != null) {
                                    InputMethodManager manager = ContextCompat.getSystemService(activity, InputMethodManager.class);
                                    if (manager != null) {
                                        Intrinsics.checkNotNullExpressionValue(currentFocus, "it");
                                        manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                                    }
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                            NewsSearchActivity.setSearchParamsVisible(NewsSearchActivity.this, false);
                            return false;
                        }
                    });
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("articlesAdapter");
            throw null;
        }
    }

    public final NewsSearchPresenter getPresenter() {
        NewsSearchPresenter presenter = this.presenter;
        if (presenter != null) {
            return presenter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        throw null;
    }

    /**
     * Each id is looked up once and then reused; a missing id stores null, so it is searched again
     * on every later call.
     */
    public View findViewCached(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dispatched on every resume, including the return from the article, related and link
        // screens opened here.
        getPresenter().dispatch(SearchAction.SyncBookmarks.INSTANCE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause dispatches Pause, pairing with the SyncBookmarks sent on resume.
        getPresenter().dispatch(SearchAction.Pause.INSTANCE);
    }
}
