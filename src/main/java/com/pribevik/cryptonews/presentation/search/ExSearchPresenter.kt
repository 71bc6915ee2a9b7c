package com.pribevik.cryptonews.presentation.search

import app.core.news.analytics.Analytics
import app.core.news.common.presenter.BasePresenter
import app.core.news.common.presenter.LoadFailure
import app.core.news.data.interactor.ArticleInteractor
import app.core.news.data.interactor.BookmarkInteractor
import app.core.news.data.repository.BookmarksRepository
import app.core.news.data.repository.Preferences
import app.core.news.model.ArticleSize
import app.core.news.network.NetworkChecker
import app.core.news.ui.articles.ArticleMapper
import app.core.news.ui.articles.mediator.NewsMediator
import app.core.news.ui.search.NewsSearchView
import app.core.news.ui.search.SearchAction
import app.core.news.ui.search.SearchState
import app.core.news.ui.search.fetchSuggestions
import app.core.news.ui.search.syncBookmarks
import i0.o.s
import i0.v.t
import k0.d.a0.b
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import moxy.InjectViewState

@InjectViewState
class ExSearchPresenter(
    preferences: Preferences,
    private val bookmarksRepository: BookmarksRepository,
    private val newsMediator: NewsMediator,
    private val articleInteractor: ArticleInteractor,
    private val bookmarkInteractor: BookmarkInteractor,
    private val analytics: Analytics,
    private val articleMapper: ArticleMapper,
    private val networkChecker: NetworkChecker
) : BasePresenter<SearchState, SearchAction, NewsSearchView>(SearchState(isRefreshing = false)) {

    private val view: NewsSearchView
        get() = viewState

    var hasMoreArticles: Boolean = false
    var articlesLoaded: Boolean = false


    private val disposables = b()
    private val showImages: Boolean = preferences.showImages()

    private var searchQuery: String = ""
    private var currentFilter: String = "NA"

    // Retries a failed load once the network becomes available again.
    private val networkObserver = s<Boolean> { available ->
        if (available) {
            dispatch(SearchAction.Retry)
        }
    }


    override fun reduce(
        state: SearchState,
        action: SearchAction
    ): Pair<SearchState, (suspend () -> Unit)?> {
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

            SearchAction.SyncBookmarks -> state to syncBookmarks(this)
            SearchAction.FetchSuggestions -> state to fetchSuggestions(this, state.filter)

            // The page is left as it is, so only a Search or LoadMore resets paging.
            SearchAction.Clear -> state.copy(
                items = emptyList(),
                isRefreshing = false,
                query = "",
                hasQuery = false
            ) to null
        }
    }

    private fun loadArticles(
        filter: String?,
        query: String?,
        page: Int
    ): suspend () -> Unit = {
        try {
            s0.a.a.a("Choreographer: blocking get started")
            val response = articleInteractor
                .fetch(query, filter, page)
                .await()
            s0.a.a.a("Choreographer: blocking get completed")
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
                        LoadFailure.NoConnection(e)
                    }
                )
            )
        }
    }

    override fun render(state: SearchState) {
        // Whenever items are present, the list is rebuilt from scratch rather than updated in
        // place.
        state.items?.also {
            view.setRefreshing(false)
            view.clearArticles()
            if (it.isNotEmpty()) {
                view.setEmptyVisible(false)
                view.showArticles(it)
            } else {
                view.setEmptyVisible(true)
            }
        }

        // Page 1 drives the pull-to-refresh indicator and later pages drive the paging indicator.
        // At page 0 neither is changed.
        if (state.page == 1) {
            view.setRefreshing(state.isRefreshing)
            view.setPaginating(false)
        }

        if (state.page > 1) {
            view.setPaginating(state.isRefreshing)
        }

        view.setQueryActive(state.hasQuery)

        state.error?.also {
            when (it) {
                is LoadFailure.Generic -> view.showError(t.a(it.cause))
                is LoadFailure.NoConnection -> {
                    view.showConnectionError(true)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.a()
        networkChecker.availability().b(networkObserver)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        scope.launch {
            // Each stream runs in its own coroutine because consumeEach suspends until its channel
            // closes. Consuming both in sequence would never reach removals.
            scope.launch {
                newsMediator.updates().openSubscription().consumeEach {
                    view.updateItem(it.first, it.second)
                }
            }

            launch {
                newsMediator.removals().consumeEach { position ->
                    view.removeItemAt(position)
                }
            }
        }

        networkChecker.availability()
            .a(networkObserver)
    }
}
