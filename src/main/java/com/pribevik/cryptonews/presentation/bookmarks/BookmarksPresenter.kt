package com.pribevik.cryptonews.presentation.bookmarks

import app.news.core.analytics.Analytics
import app.news.core.domain.interactor.ArticleInteractor
import app.news.core.domain.interactor.BookmarkInteractor
import app.news.core.domain.interactor.EventInteractor
import app.news.core.domain.prefs.Preferences
import app.news.core.model.TextSize
import app.news.core.model.ViewMode
import app.news.core.network.NetworkChecker
import app.news.core.ui.bookmarks.BookmarksView
import app.news.core.ui.feed.ArticleMapper
import app.news.core.ui.feed.mediator.NewsMediator
import common.extensions.currencySymbolOf
import common.extensions.errorTypeOf
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class BookmarksPresenter(
    preferences: Preferences,
    private val articleInteractor: ArticleInteractor,
    private val eventInteractor: EventInteractor,
    private val bookmarkInteractor: BookmarkInteractor,
    private val newsMediator: NewsMediator,
    private val analytics: Analytics,
    private val articleMapper: ArticleMapper,
    private val networkChecker: NetworkChecker
) : MvpPresenter<BookmarksView>() {

    private var loading: Boolean = false
    private var refreshing: Boolean = false

    private var screenTracked = false
    private val currency = preferences.getCurrency()
    private val currencySymbol = currencySymbolOf(currency)
    private val showImages = preferences.isShowImages()
    /**
     * Holds a ViewMode; only LARGE yields TextSize.LARGE when mapping.
     */
    private val textSize = preferences.getViewMode()
    private var searchQuery: String = ""
    private var region: String = "NA"
    private val exceptionHandler = CoroutineErrorHandler()
    /**
     * SupervisorJob keeps one failed coroutine from cancelling the update subscriptions; immediate
     * skips a redispatch when already on the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob() + exceptionHandler)


    fun hideLoading() {
        if (refreshing) {
            viewState.setRefreshing(false)
        } else {
            viewState.setLoading(false)
        }
    }

    fun loadBookmarks() {
        // Drops calls while a load is in flight, so bookmark updates arriving mid-load do not
        // start a second request.
        if (loading) return
        loading = true

        if (refreshing) {
            viewState.setRefreshing(true)
        } else {
            viewState.setLoading(true)
        }

        scope.launch {
            try {
                // Mapping also runs on IO, since isSaved is queried once per bookmark; articles
                // the mapper returns null for are dropped.
                val bookmarks = withContext(Dispatchers.IO) {
                    bookmarkInteractor.getBookmarks().await()
                        .mapNotNull {
                            articleMapper.map(
                                article = it,
                                showArticleImage = showImages,
                                isBookmarked = true,
                                isSaved = articleInteractor.isSaved(it.id),
                                textSize = if (textSize == ViewMode.LARGE) TextSize.LARGE else TextSize.SHORT,
                                isPinned = false
                            )
                        }
                }
                hideLoading()
                viewState.hideEmptyView()
                viewState.showEmptyView(bookmarks.isEmpty())
                viewState.showItems(bookmarks)

                loading = false
                refreshing = false
            } catch (e: Exception) {
                hideLoading()
                val error = errorTypeOf(e)
                // refreshing is read here before being cleared below, so the reset must stay after
                // this check.
                if (refreshing) {
                    viewState.showRefreshError(error)
                } else {
                    viewState.showError(error)
                }

                loading = false
                refreshing = false
            }
        }
    }

    override fun detachView(view: BookmarksView?) {
        super.detachView(view)
        if (screenTracked) {
            screenTracked = false
            analytics.trackScreen("Bookmarks")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops both mediator subscriptions and any load still running.
        scope.cancel()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        scope.launch {
            // Launched on scope directly, this collector is a sibling of the outer coroutine, not
            // its child.
            scope.launch {
                newsMediator.bookmarkUpdates().openSubscription().consumeEach {
                    // Each change patches the row at once, then triggers a full reload.
                    viewState.updateItem(it.first, it.second)
                    loadBookmarks()
                }
            }

            launch {
                newsMediator.removedItems().consumeEach {
                    viewState.removeItem(it)
                }
            }
        }

        loadBookmarks()
    }
}

// Rethrows any uncaught exception from the presenter's coroutines.
class CoroutineErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    /**
     * Exceptions inside loadBookmarks are caught there, so this only sees failures from the
     * subscriptions.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        throw exception
    }
}
