/*
 * Drives the personal news feed as a state machine. reduce turns the current FeedState and a
 * FeedAction into the next state plus an optional suspend effect, and render maps each state onto
 * FeedView. loadArticlesEff is the effect that fetches a page, builds list items and dispatches
 * PageLoaded or LoadFailed back into the same loop. onFirstViewAttach connects the outside
 * triggers and then loads page 1: bookmark and removal events from NewsMediator, the list mode
 * preference, network availability and source changes. onDestroy undoes those registrations.
 */
package com.pribevik.cryptonews.presentation.source.feed

import android.content.SharedPreferences
import androidx.lifecycle.Observer
import com.pribevik.cryptonews.analytics.Analytics
import app.core.news.common.presenter.BasePresenter
import app.core.news.common.presenter.LoadFailure as LoadError
import app.client.core.domain.interactor.ArticleInteractor
import app.client.core.domain.interactor.BookmarkInteractor
import app.client.core.domain.interactor.EventInteractor
import app.main.core.domain.interactor.OfflineArticleInteractor
import app.reader.core.domain.interactor.feed.LoadMyFeedInteractor
import app.main.core.data.repository.ArticleSourcesRepository
import app.news.core.domain.repository.BookmarksRepository
import app.client.core.domain.repository.Preferences
import app.client.core.network.NetworkChecker
import app.news.core.presentation.common.ArticleMapper
import app.news.core.presentation.common.map
import app.news.core.presentation.common.mediator.NewsMediator
import news.app.core.screens.items.ListItem
import app.reader.core.presentation.source.feed.ArticleChangedEffect
import app.reader.core.presentation.source.feed.FeedAction
import app.reader.core.presentation.source.feed.FeedState
import e.app.news.presentation.source.feed.FeedView
import app.reader.core.presentation.source.feed.NewsEventParams
import app.core.news.model.ArticleSize as ArticleLayout
import app.news.core.model.ViewMode
import app.client.core.errors.ErrorType
import client.app.core.ui.news.Paginator
import java.util.concurrent.atomic.AtomicInteger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import moxy.InjectViewState

/**
 * The starting FeedState(true) is already loading. Its arguments run loading, items, error, page,
 * in the order PageLoaded builds them.
 */
@InjectViewState
class MyFeedPresenter(
    private val articleSourcesRepository: ArticleSourcesRepository,
    private val bookmarksRepository: BookmarksRepository,
    private val preferences: Preferences,
    private val loadMyFeedInteractor: LoadMyFeedInteractor,
    @JvmField val articleInteractor: ArticleInteractor,
    private val offlineArticleInteractor: OfflineArticleInteractor,
    @JvmField val eventInteractor: EventInteractor,
    @JvmField val bookmarkInteractor: BookmarkInteractor,
    @JvmField val newsMediator: NewsMediator,
    @JvmField val analytics: Analytics,
    private val articleMapper: ArticleMapper,
    private val networkChecker: NetworkChecker
) : BasePresenter<FeedState, FeedAction, FeedView>(FeedState(true)) {

    /**
     * Kept so that onDestroy unregisters the same instance onFirstViewAttach created; null before
     * that.
     */
    private var preferenceListener: SharedPreferences.OnSharedPreferenceChangeListener? = null

    /**
     * Checked in detachView; this class only ever resets it to false.
     */
    @JvmField var newsTrackingPending = false

    /** The post (twitter or youtube) opened last and its author, reported once the user is back. */
    @JvmField var postLink: String = ""

    @JvmField var postSource: String = "NA"

    /** The last row whose advertising view was counted in this showing of the page. */
    @JvmField val shownItemPosition = AtomicInteger(-1)

    @JvmField val pager = Paginator()

    /** Bookmark states set on this page, by article id. */
    @JvmField val bookmarkCache = HashMap<Int, Boolean>()

    /**
     * Holds the sources subscription; clear in onDestroy disposes it.
     */
    private val disposables = CompositeDisposable()

    /**
     * Read once; the sources stream watched in onFirstViewAttach is keyed by this value.
     */
    private val sourcesKey = preferences.sourcesKey()

    /**
     * Fixed at construction and handed to the mapper for every article. The advertising filter in
     * loadArticlesEff asks isAdFree again on each load.
     */
    private val showAdvertising = !preferences.isAdFree()

    private val sourcesHash = sourcesKey.hashCode()

    /**
     * Starts from the stored mode. onPreferenceChanged keeps it current, and loadArticlesEff reads
     * it when it picks a layout.
     */
    private var listMode: ViewMode = preferences.viewMode

    /**
     * False values are ignored; reduce decides whether a true value calls for a reload.
     */
    private val availabilityObserver = Observer<Boolean> { available ->
        if (available) dispatch(FeedAction.NetworkAvailable)
    }

    private fun onPreferenceChanged(key: String) {
        // This key must match the one the list mode preference is stored under, or mode changes
        // are not picked up.
        if (key == "cryptonews_news_list_mode") {
            listMode = preferences.viewMode
            viewState.setViewMode(listMode, false)
        }
    }

    /**
     * Only actions that start a load, and ArticleChanged, return an effect; null means nothing
     * runs. For example, LoadPage(1) gives loading true, error cleared, page 1, and the effect
     * that fetches page 1.
     */
    override fun reduce(state: FeedState, action: FeedAction): Pair<FeedState, (suspend () -> Unit)?> =
        when (action) {
            is FeedAction.LoadPage ->
                state.copy(loading = true, error = null, page = action.page) to loadArticlesEff(action.page)
            is FeedAction.PageLoaded -> {
                // Page 1 replaces the list, so a refresh drops old items. Later pages are appended
                // to the items already shown.
                val items = if (state.page == 1) {
                    action.items
                } else {
                    // Here state.page is the page being loaded: LoadPage set it, or it was kept
                    // from the last PageLoaded. After page 1 arrives the stored page is 2, so
                    // LoadMore fetches page 2 and its items land after page 1's.
                    state.items.orEmpty() + action.items
                }
                // Builds a fresh state, which clears loading and any error. The stored page
                // becomes the next page to request, not the one just loaded.
                FeedState(false, items, null, action.nextPage) to null
            }
            is FeedAction.LoadFailed ->
                state.copy(loading = false, error = action.error) to null
            is FeedAction.LoadMore ->
                if (state.error == null) {
                    // state.page already holds the next page number from the last PageLoaded.
                    // After an error, more loading is blocked until a refresh or until the network
                    // comes back.
                    state.copy(loading = true, error = null) to loadArticlesEff(state.page)
                } else {
                    state to null
                }
            is FeedAction.NetworkAvailable ->
                // Reload only after an error or when the list came back empty
                if (state.error == null && state.items?.isEmpty() != true) {
                    // Null items count as not empty here. With no error and no list yet, as while
                    // the first load is still running, a returning network starts no second load.
                    state to null
                } else {
                    // This retries the same page that failed or came back empty.
                    state.copy(loading = true, error = null) to loadArticlesEff(state.page)
                }
            is FeedAction.ArticleChanged ->
                state to (ArticleChangedEffect(this, action, state.items, null) as suspend () -> Unit)
        }

    /**
     * The load is packaged as a lambda for reduce to return, and nothing is fetched until it is
     * invoked. The success path and the catch both end in a dispatch that clears loading.
     */
    private fun loadArticlesEff(page: Int): suspend () -> Unit = {
        try {
            // await suspends until the Rx source delivers; an error from it lands in the catch
            // below.
            val result = loadMyFeedInteractor.load(page).await()
            // The layout is read when the load runs. A later listMode change only updates the view
            // through setListMode; it does not remap items already built.
            val layout = if (listMode == ViewMode.LARGE) ArticleLayout.LARGE else ArticleLayout.SHORT
            // mapNotNull drops the nulls, so a filtered advertising entry leaves no gap in the
            // list.
            val items = result.articles.mapNotNull { article ->
                // Advertising entries are dropped when the user hides advertising
                if (preferences.isAdFree() && article.type == "advertising") {
                    null
                } else {
                    // The bookmark, read and offline flags are looked up per article and fixed in
                    // the item. Later bookmark changes reach the view through setItemChecked
                    // instead.
                    articleMapper.map(
                        article,
                        showAdvertising,
                        bookmarksRepository.isBookmarked(article.id),
                        articleInteractor.isRead(article.id),
                        layout,
                        isFresh = offlineArticleInteractor.isOffline(article.id)
                    )
                }
            }
            // When the result reports at least as many pages as were requested, the next page
            // number is page + 1. Otherwise nothing is added and the number stays put. With
            // pageCount 3, page 3 yields next page 4, and page 4 yields an empty list and stays at
            // 4.
            if (result.pageCount >= page) {
                dispatch(FeedAction.PageLoaded(items, page + 1))
            } else {
                // No more pages: keep the current page number
                dispatch(FeedAction.PageLoaded(emptyList(), page))
            }
        } catch (e: Exception) {
            // The error kind decides the display: page 1 failures show a full-screen error, and
            // later pages show an inline page error in render.
            dispatch(FeedAction.LoadFailed(if (page == 1) LoadError.NoConnection(e) else LoadError.Generic(e)))
        }
    }

    /**
     * Always restarts at page 1, and LoadPage clears any earlier error.
     */
    fun refresh() {
        dispatch(FeedAction.LoadPage(1))
    }

    /**
     * Reports one advertising impression. The analytics event is always sent, the service event
     * only as below.
     */
    fun onAdvertisingShowed(article: ListItem.ArticleItem, position: Int) {
        analytics.trackEvent("AdvItem") {
            it.put("Id", article.id)
            it.put("Name", article.title)
            it.put("Link", article.url)
            // Position is reported starting at 1.
            it.put("Position", position + 1)
            it.put("Action", "View")
        }
        if (article.advertisingId != null) {
            // The event is sent on the IO dispatcher only when the article carries an event id.
            scope.launch(Dispatchers.IO) {
                // The launch is not awaited, so the method returns before the event is sent.
                eventInteractor.trackAdvertising(article.advertisingId).await()
            }
        }
    }

    /**
     * Applies the whole state on every call rather than only what changed, so the view gets
     * repeated identical calls.
     */
    override fun render(state: FeedState) {
        val items = state.items
        if (items != null) {
            // Runs only when items exist, so with no items an error view already shown stays as it
            // is.
            viewState.hideErrorView()
            // End-of-list is reset here and set again below only for a Generic error, so it shows
            // only while that error is in the state.
            viewState.setEndOfList(false)
            viewState.showNoSources(false)
            viewState.showArticles(items)
            // The empty view is for an empty list, so an empty later page leaves the existing
            // list visible.
            viewState.showNoSources(items.isEmpty())
        }
        // Page 1 uses the full-screen spinner and later pages use the footer spinner. Each branch
        // switches the other spinner off.
        if (state.page == 1) {
            viewState.setProgressVisible(state.loading)
            viewState.setLoadingMore(false)
        }
        // After page 1 loads the stored page is already 2, so this branch runs and both spinners
        // end off. A page below 1 would match neither branch.
        if (state.page > 1) {
            viewState.setLoadingMore(state.loading)
            viewState.setProgressVisible(false)
        }
        // a pull to refresh ends with its load, loaded or failed
        if (!state.loading) {
            viewState.setRefreshing(false)
        }
        val error = state.error
        if (error != null) {
            when (error) {
                is LoadError.NoConnection -> viewState.showError(ErrorType.of(error.cause))
                is LoadError.Generic -> viewState.setEndOfList(true)
            }
        }
    }

    override fun detachView(view: FeedView?) {
        super.detachView(view)
        // The flag is cleared before tracking, so the screen is tracked once for each time it is
        // set.
        if (newsTrackingPending) {
            newsTrackingPending = false
            analytics.trackScreen("News", NewsEventParams(this))
        }
    }

    /**
     * This undoes the listener, subscription and observer registrations made in onFirstViewAttach.
     */
    override fun onDestroy() {
        super.onDestroy()
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener)
        disposables.clear()
        networkChecker.availability.removeObserver(availabilityObserver)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The outer coroutine only starts the two consumers; each keeps running while its channel
        // stays open.
        scope.launch {
            scope.launch {
                // Each event's first value names the item and its second the checked state, both
                // passed straight to setItemChecked.
                newsMediator.bookmarkChannel()
                    .openSubscription()
                    .consumeEach { viewState.setItemChecked(it.first, it.second) }
            }
            launch {
                // A removed item is always shown unchecked.
                newsMediator.removedItems()
                    .consumeEach { viewState.setItemChecked(it, false) }
            }
        }

        // Only the key is forwarded; the SharedPreferences argument is ignored.
        preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key -> onPreferenceChanged(key) }
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener)
        // observeForever is not tied to a lifecycle, so the observer is removed in onDestroy.
        networkChecker.availability.observeForever(availabilityObserver)
        // The current value is skipped; only later source changes reload the feed
        disposables += articleSourcesRepository.observeSources(sourcesKey)
            .skip(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A change to the sources starts over at page 1, the same action refresh
                // dispatches.
                dispatch(FeedAction.LoadPage(1))
            }, {})
        // The only initial load: the skip(1) above keeps the sources stream from starting a second
        // one at once.
        refresh()
    }
}
