/*
 * Loads the user's bookmarked articles off the main thread, maps each one into a display item and
 * sends the list, empty state, progress and error commands to the Moxy view state.
 * onFirstViewAttach starts the first load and subscribes to the mediator's bookmark and removal
 * streams, so each bookmark change updates that item and starts a reload. The loading flag lets
 * only one load run at a time. refreshing chooses between the swipe-refresh indicator with toast
 * errors and full-screen progress with an error view. Every coroutine runs in one Main-immediate
 * supervisor scope, which onDestroy cancels.
 */
package com.pribevik.cryptonews.presentation.bookmarks

import com.pribevik.cryptonews.analytics.Analytics
import app.client.core.domain.interactor.ArticleInteractor
import app.client.core.domain.interactor.BookmarkInteractor
import app.client.core.domain.interactor.EventInteractor
import app.client.core.domain.repository.Preferences
import app.news.core.model.TextSize
import app.news.core.model.ViewMode
import app.client.core.network.NetworkChecker
import app.news.core.ui.bookmarks.BookmarksView
import app.news.core.presentation.common.ArticleMapper
import app.news.core.presentation.common.map
import app.news.core.presentation.common.mediator.NewsMediator
import app.common.android.support.helpers.UiHelpers.currencySign
import app.client.core.errors.ErrorType
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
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
    @JvmField val preferences: Preferences,
    @JvmField val articleInteractor: ArticleInteractor,
    @JvmField val eventInteractor: EventInteractor,
    @JvmField val bookmarkInteractor: BookmarkInteractor,
    @JvmField val newsMediator: NewsMediator,
    @JvmField val analytics: Analytics,
    private val articleMapper: ArticleMapper,
    private val networkChecker: NetworkChecker
) : MvpPresenter<BookmarksView>() {

    /**
     * True from the start of a load until its success or failure branch ends; loadBookmarks
     * returns at once while it is set.
     */
    private var loading: Boolean = false
    /**
     * When true, the next load shows the swipe-refresh indicator and reports failure as a toast;
     * the end of every load clears it.
     */
    @JvmField var refreshing: Boolean = false

    private var screenTracked = false
    /**
     * These four values are read once, when the presenter is built, so later preference changes do
     * not reach this presenter's mapping.
     */
    private val currency = preferences.currency()
    private val currencySymbol = currencySign(currency)
    private val showImages = preferences.isShowImages()
    private val textSize = preferences.getViewMode()
    @JvmField var searchQuery: String = ""
    @JvmField var region: String = "NA"
    private val exceptionHandler = CoroutineErrorHandler()
    /** The view sets these: a retry or a swipe clears allLoaded; a share sheet sets externalScreenOpened. */
    @JvmField var allLoaded = false
    @JvmField var externalScreenOpened = false
    /** The view notifies bookmark taps here, and the list reloads from the updates. */
    @JvmField val bookmarkNotifier = newsMediator
    /**
     * The SupervisorJob keeps one failed child from cancelling the others, such as the mediator
     * subscriptions; Main.immediate runs view calls without redispatching when already on the main
     * thread.
     */
    @JvmField val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob() + exceptionHandler)


    /** Before a swipe refresh: forgets the last load's state. */
    fun reset() {
        refreshing = false
        allLoaded = false
    }

    fun hideLoading() {
        if (refreshing) {
            viewState.setRefreshing(false)
        } else {
            viewState.showProgress(false)
        }
    }

    fun loadBookmarks() {
        // A request that arrives during a load, for example a mediator update, is dropped and not
        // queued.
        if (loading) return
        loading = true

        if (refreshing) {
            viewState.setRefreshing(true)
        } else {
            viewState.showProgress(true)
        }

        scope.launch {
            try {
                // Mapping runs on IO, together with the per-article isSaved lookup; mapNotNull
                // drops any article for which the mapper returns null.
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
                // hideLoading runs before the flags are cleared because it reads refreshing to
                // pick which indicator to hide.
                hideLoading()
                viewState.hideError()
                viewState.showEmptyState(bookmarks.isEmpty())
                viewState.showArticles(bookmarks)

                loading = false
                refreshing = false
            } catch (e: Exception) {
                // a cancelled load (the screen is gone) just ends
                if (e is CancellationException) throw e
                hideLoading()
                val error = ErrorType.of(e)
                // A failed refresh keeps the current list on screen and shows a toast; a failed
                // normal load replaces the screen with the error view.
                if (refreshing) {
                    viewState.showToastError(error)
                } else {
                    viewState.showErrorView(error)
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
        // Cancelling ends any running load and both stream subscriptions.
        scope.cancel()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        scope.launch {
            scope.launch {
                newsMediator.bookmarkChannel().openSubscription().consumeEach {
                    viewState.updateItemState(it.first, it.second)
                    // If a load is already running, this call returns immediately because of the
                    // loading guard.
                    loadBookmarks()
                }
            }

            launch {
                newsMediator.removedItems().consumeEach {
                    viewState.refreshItem(it)
                }
            }
        }

        loadBookmarks()
    }
}

// Rethrows any uncaught exception from the presenter's coroutines.
class CoroutineErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        throw exception
    }
}
