/*
 * Shows the list of news sources the user can pick for the feed, with a search field and progress,
 * empty and error layouts. Its NewsFeedSourcesPresenter, built from an injected provider, receives
 * trimmed search text through searchSubject and sends list, progress and error commands back
 * through the NewsFeedSourcesView methods. Taps on a source launch SelectSourceAction in the
 * presenter's coroutine scope, and the three buttons share ClickListener with types 0 to 2. Views
 * are looked up once and kept in a cache.
 */
package com.pribevik.cryptonews.presentation.source;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.shared.core.ViewIds;
import app.shared.core.base.BaseActivity;
import app.client.core.errors.ErrorType;
import app.main.core.presentation.list.CoinItem;
import app.main.core.presentation.source.NewsFeedSourcesView;
import app.main.core.presentation.source.SelectSourceAction;
import app.common.android.support.helpers.ActivityInjector;
import app.main.core.presentation.source.adapter.SourcesAdapter;
import app.main.core.presentation.source.adapter.SourcesDiffCallback;
import app.main.core.presentation.source.model.item.SourceItem;

import java.util.HashMap;
import java.util.List;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import moxy.presenter.InjectPresenter;

public final class NewsFeedSourcesActivity extends BaseActivity implements NewsFeedSourcesView {
    /**
     * Injected by ActivityInjector.inject in onCreate and read by the presenters binder to create
     * the presenter.
     */
    public Provider<NewsFeedSourcesPresenter> presenterProvider;
    public SourcesAdapter sourcesAdapter;
    /**
     * Maps view ids to looked-up views; created lazily by findCachedViewById.
     */
    public HashMap viewCache;
    /**
     * Assigned by Moxy through the presenters binder; the listeners and lifecycle methods below
     * read it, so it has to be bound before they run.
     */
    @InjectPresenter
    public NewsFeedSourcesPresenter presenter;

    public final NewsFeedSourcesPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void showSources(List<? extends CoinItem> items) {
        // An empty list only shows the no-result layout; the adapter keeps its previous items
        // behind it.
        if (!items.isEmpty()) {
            View noResultLayout = findCachedViewById(ViewIds.noResultLayout);
            noResultLayout.setVisibility(View.GONE);

            SourcesAdapter adapter = sourcesAdapter;
            List currentItems = (List) adapter.items;
            // The diff is computed between the adapter's current items and the new ones, and items
            // are replaced before dispatching so the adapter's notifications describe the change
            // to its new contents.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new SourcesDiffCallback(currentItems, items));
            adapter.items = items;
            diffResult.dispatchUpdatesTo(adapter);
        } else {
            View noResultLayout = findCachedViewById(ViewIds.noResultLayout);
            noResultLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProgress(boolean show) {
        View progressBar = findCachedViewById(ViewIds.progressBar);
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(ErrorType errorType) {
        // Ordinal 0 shows the server message and ordinal 1 the network message; any other ordinal
        // leaves the text from the last error, yet the error layout is shown in every case.
        int ordinal = errorType.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                ((TextView) findCachedViewById(ViewIds.errorMessageTextView)).setText(com.cryptonews.R.string.error_network);
            }
        } else {
            ((TextView) findCachedViewById(ViewIds.errorMessageTextView)).setText(com.cryptonews.R.string.error_server);
        }
        View errorLayout = findCachedViewById(ViewIds.errorLayout);
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideError() {
        View errorLayout = findCachedViewById(ViewIds.errorLayout);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Looks an id up once and reuses the view afterwards; a null lookup is stored too but, since
     * get then returns null, is retried on the next call.
     */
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
        // Injection comes before super.onCreate so presenterProvider is set by the time the
        // presenter is requested.
        ActivityInjector.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(com.cryptonews.R.layout.activity_news_feed_sources);

        Toolbar toolbar = (Toolbar) findCachedViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        // Clearing the search text through type 1 triggers onTextChanged below, which hides the
        // clear icon and sends an empty query.
        toolbar.setNavigationOnClickListener(new ClickListener(0, this));
        ((ImageView) findCachedViewById(ViewIds.clearImageView)).setOnClickListener(new ClickListener(1, this));

        EditText searchEditText = (EditText) findCachedViewById(ViewIds.searchEditText);
        searchEditText.setHint(com.cryptonews.R.string.sources_search_title);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                View clearImageView = findCachedViewById(ViewIds.clearImageView);
                // Visibility follows the raw text while the query is trimmed, so "  " shows the
                // clear icon yet searches for "", and " btc " becomes "btc".
                boolean hasText = s != null && s.length() > 0;
                clearImageView.setVisibility(hasText ? View.VISIBLE : View.GONE);
                if (s != null) {
                    NewsFeedSourcesPresenter presenter = getPresenter();
                    String query = kotlin.text.StringsKt.trim(s).toString();
                    // The trimmed query goes to searchSubject, which the presenter's sources
                    // stream combines with the chosen sources, and is also stored in
                    // presenter.query.
                    presenter.searchSubject.onNext(query);
                    presenter.query = query;
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the search action is consumed, after hiding the keyboard from the focused
                // view; other actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Activity activity = NewsFeedSourcesActivity.this;
                    try {
                        View currentFocus = activity.getCurrentFocus();
                        if (currentFocus != null) {
                            InputMethodManager manager = ContextCompat.getSystemService(activity, InputMethodManager.class);
                            if (manager != null) {
                                manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                            }
                        }
                    } catch (Exception ex) {
                        // A failure to hide the keyboard is only printed, never propagated.
                        ex.printStackTrace();
                    }
                    handled = true;
                }
                return handled;
            }
        });
        searchEditText.requestFocus();
        sourcesAdapter = new SourcesAdapter(new Function1<SourceItem, Unit>() {
            @Override
            public Unit invoke(SourceItem item) {
                NewsFeedSourcesPresenter presenter = getPresenter();
                // The source click is handled by SelectSourceAction on the IO dispatcher inside
                // the presenter's scope, which the presenter's onDestroy cancels.
                BuildersKt.launch(presenter.scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new SelectSourceAction(presenter, item, null));
                return Unit.INSTANCE;
            }
        });
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(ViewIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(sourcesAdapter);

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                Activity activity = NewsFeedSourcesActivity.this;
                try {
                    View currentFocus = activity.getCurrentFocus();
                    if (currentFocus != null) {
                        InputMethodManager manager = ContextCompat.getSystemService(activity, InputMethodManager.class);
                        if (manager != null) {
                            manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Returning false leaves the touch to RecyclerView, so scrolling and item clicks
                // still work while the keyboard is hidden.
                return false;
            }
        });
        ((Button) findCachedViewById(ViewIds.errorRefreshButton)).setOnClickListener(new ClickListener(2, this));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Screen-time tracking for "Manage MyFeed" ends here and starts again in onResume, pairing
        // each start with an end.
        presenter.analytics.endScreen("Manage MyFeed");
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.analytics.startScreen("Manage MyFeed");
    }
}
