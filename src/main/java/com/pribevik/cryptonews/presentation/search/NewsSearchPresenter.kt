/*
 * Runs the news search screen as a reducer. reduce maps each SearchAction to a new SearchState and
 * an optional suspend effect, and loadArticles reports back through ArticlesLoaded or
 * ArticlesFailed. The next page number is kept in the state: a new query or filter restarts at
 * page 1 and replaces the list, while Paginate appends to it. render rebuilds the view from the
 * state. On first attach the presenter starts collecting the mediator's bookmark and removal
 * streams and begins observing network availability, and onDestroy removes that observer.
 */
package com.pribevik.cryptonews.presentation.search

import com.pribevik.cryptonews.analytics.Analytics
import app.core.news.common.presenter.BasePresenter
import app.core.news.common.presenter.LoadFailure
import app.client.core.domain.interactor.ArticleInteractor
import app.client.core.domain.interactor.BookmarkInteractor
import app.news.core.domain.repository.BookmarksRepository
import app.client.core.domain.repository.Preferences
import app.core.news.model.ArticleSize
import app.client.core.network.NetworkChecker
import app.news.core.presentation.common.ArticleMapper
import app.news.core.presentation.common.map
import app.news.core.presentation.common.mediator.NewsMediator
import app.news.core.ui.search.NewsSearchView
import app.news.core.ui.search.SearchAction
import app.news.core.ui.search.SearchState
import app.news.core.ui.search.fetchSuggestions
import app.news.core.ui.search.syncBookmarks
import androidx.lifecycle.Observer
import app.client.core.errors.ErrorType
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import moxy.InjectViewState
import timber.log.Timber

@InjectViewState
class NewsSearchPresenter(
    preferences: Preferences,
    private val bookmarksRepository: BookmarksRepository,
    @JvmField val newsMediator: NewsMediator,
    private val articleInteractor: ArticleInteractor,
    @JvmField val bookmarkInteractor: BookmarkInteractor,
    @JvmField val analytics: Analytics,
    private val articleMapper: ArticleMapper,
    private val networkChecker: NetworkChecker
) : BasePresenter<SearchState, SearchAction, NewsSearchView>(SearchState(isRefreshing = false)) {

    private val view: NewsSearchView
        get() = viewState

    @JvmField var hasMoreArticles: Boolean = false
    var articlesLoaded: Boolean = false


    /**
     * Disposed in onDestroy; anything added after that is disposed at once.
     */
    private val disposables = CompositeDisposable()
    /**
     * Read once, at construction, so every mapped article uses the image setting as it was then.
     */
    private val showImages: Boolean = preferences.showImages()

    @JvmField var postLink: String = ""
    @JvmField var postSource: String? = "NA"

    // Retries a failed load once the network becomes available again.
    private val networkObserver = Observer<Boolean> { available ->
        if (available) {
            dispatch(SearchAction.Retry)
        }
    }


    /**
     * ArticlesFailed keeps the current items, so a failed page leaves the loaded articles listed.
     * LoadMore changes the filter: it clears the items and reloads page 1 with the new filter and
     * the current query. Search does the same with a new query and the current filter.
     */
    override fun reduce(
        state: SearchState,
        action: SearchAction
    ): Pair<SearchState, (suspend () -> Unit)?> {
        // Started loads page 0 with no filter and no query. Its result carries nextPage 1, and
        // because state.page is then 0, not 1, the items are appended to the current list. For
        // comparison, a Search loads page 1, and its result with nextPage 2 replaces the list and
        // sets page to 2. A Paginate then loads page 2, and that result is appended.
        return when (action) {
            is SearchAction.Started -> state.copy(isRefreshing = true, error = null, filter = null, page = 0) to
                    loadArticles(null, null, 0)

            is SearchAction.ArticlesLoaded -> state.copy(
                items = if (action.nextPage == -1 || state.page == 1) action.items else state.items
                    .orEmpty() + action.items,
                isRefreshing = false,
                error = null,
                hasQuery = state.query.isNotEmpty(),
                page = if (action.nextPage != -1) action.nextPage else state.page
            ) to null

            is SearchAction.ArticlesFailed -> state.copy(isRefreshing = false, error = action.error) to null

            is SearchAction.LoadMore -> state.copy(
                items = null,
                isRefreshing = true,
                filter = action.filter,
                page = 1
            ) to loadArticles(action.filter, state.query, 1)

            is SearchAction.Search -> state.copy(
                items = null,
                isRefreshing = true,
                query = action.query,
                hasQuery = true,
                page = 1
            ) to loadArticles(state.filter, action.query, 1)

            // Paginate and Retry exclude each other on the error field. The page only advances on
            // success, so Retry reloads the same page that failed.
            SearchAction.Paginate -> if (state.error == null) {
                // After page 2 has loaded, state.page already holds 3, because ArticlesLoaded
                // stored page + 1.
                state.copy(isRefreshing = true, error = null) to
                        loadArticles(state.filter, state.query, state.page)
            } else {
                state to null
            }

            SearchAction.Retry -> if (state.error != null) {
                state.copy(isRefreshing = true, error = null) to
                        loadArticles(state.filter, state.query, state.page)
            } else {
                state to null
            }

            // The state is unchanged; the effect is built by helpers that take this presenter.
            SearchAction.SyncBookmarks -> state to syncBookmarks(this)
            // Suggestions are fetched for the current filter.
            SearchAction.FetchSuggestions -> state to fetchSuggestions(this, state.filter)

            // The page is left as it is, so only a Search or LoadMore resets paging.
            SearchAction.Pause -> state to null

            // No load follows, and the filter and page are kept. Because items is an empty list,
            // not null, render clears the list and shows the no-result view.
            SearchAction.Clear -> state.copy(
                items = emptyList(),
                isRefreshing = false,
                query = "",
                hasQuery = false
            ) to null
        }
    }

    /**
     * Builds the effect for one page; nothing is fetched until the returned lambda runs. Each
     * article is mapped in short size with tracking off, and its bookmark and read flags are
     * looked up at mapping time. mapNotNull drops any article the mapper returns null for.
     */
    private fun loadArticles(
        filter: String?,
        query: String?,
        page: Int
    ): suspend () -> Unit = {
        try {
            Timber.d("Choreographer: blocking get started")
            val response = articleInteractor
                .fetch(query, filter, page)
                .await()
            Timber.d("Choreographer: blocking get completed")
            val articles = response.articles.mapNotNull { article ->
                articleMapper.map(
                    article = article,
                    showImages = showImages,
                    isBookmarked = bookmarksRepository.isBookmarked(article.id),
                    isRead = articleInteractor.isRead(article.id),
                    size = ArticleSize.SHORT,
                    query = query,
                    tracking = false
                )
            }
            // page + 1 becomes state.page, the page the next Paginate requests.
            dispatch(
                SearchAction.ArticlesLoaded(
                    articles,
                    page + 1
                )
            )

            // These flags are set only after a successful load. A page that maps to no articles,
            // including one whose articles the mapper all drops, sets hasMoreArticles to false.
            articlesLoaded = true
            hasMoreArticles = articles.isNotEmpty()
        } catch (e: Exception) {
            // A failure on page 1 is reported as a generic error. Failures on later pages show the
            // connection banner.
            dispatch(
                SearchAction.ArticlesFailed(
                    if (page == 1) {
                        LoadFailure.Generic(e)
                    } else {
                        // Started loads page 0, so its failures also take this branch.
                        LoadFailure.NoConnection(e)
                    }
                )
            )
        }
    }

    /**
     * The error is applied after the list and the loaders. Because ArticlesFailed keeps the items,
     * a failed page shows its error while the articles already loaded stay listed.
     */
    override fun render(state: SearchState) {
        // Whenever items are present, the list is rebuilt from scratch rather than updated in
        // place.
        state.items?.also {
            view.setLoading(false)
            view.clearItems()
            if (it.isNotEmpty()) {
                view.showNoResult(false)
                view.showItems(it)
            } else {
                view.showNoResult(true)
            }
        }

        // Page 1 drives the pull-to-refresh indicator and later pages drive the paging indicator.
        // At page 0 neither is changed.
        if (state.page == 1) {
            view.setLoading(state.isRefreshing)
            view.setLoadingMore(false)
        }

        if (state.page > 1) {
            view.setLoadingMore(state.isRefreshing)
        }

        // Follows hasQuery, which Search sets to true at once and which ArticlesLoaded and Clear
        // recompute from the query.
        view.setClearVisible(state.hasQuery)

        state.error?.also {
            // For a Generic failure, ErrorType.of chooses the shown error from the cause.
            // NoConnection always shows the network error, whatever its cause.
            when (it) {
                is LoadFailure.Generic -> view.showError(ErrorType.of(it.cause))
                is LoadFailure.NoConnection -> {
                    view.showError(ErrorType.NETWORK)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
        // LiveData holds observeForever observers strongly, so without this removal the presenter
        // would stay reachable and keep dispatching Retry after destroy.
        networkChecker.availability.removeObserver(networkObserver)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // The bookmark collector is launched on scope itself, not as a child of this outer
        // coroutine, while the removal collector is a child of it.
        scope.launch {
            // Each stream runs in its own coroutine because consumeEach suspends until its channel
            // closes. Consuming both in sequence would never reach removals.
            scope.launch {
                // openSubscription gives this collector its own channel from the broadcast. Each
                // element is a pair whose two parts are passed to updateBookmark.
                newsMediator.bookmarkChannel().openSubscription().consumeEach {
                    view.updateBookmark(it.first, it.second)
                }
            }

            launch {
                newsMediator.removals().consumeEach { position ->
                    view.removeItemAt(position)
                }
            }
        }

        // A Retry from this observer reloads only while an error is set, and it reloads the same
        // page that failed.
        networkChecker.availability
            .observeForever(networkObserver)
    }
}
