/*
 * Drives one rubric's paged news list as a reducer loop. Actions go to reduce, which returns the
 * next NewsState and an optional suspend effect, and render pushes each state to the NewsView.
 * onFirstViewAttach wires the bookmark and removal streams, a list-mode preference listener and a
 * network observer, then dispatches LoadPage for page 1, and onDestroy must undo the listener and
 * the observer. loadArticlesEff fetches a page, filters and maps it, and dispatches ArticlesLoaded
 * or LoadFailed, so state.page always names the page to fetch next. Ad impressions arrive as
 * ArticleShown and are logged through onAdvertisingShowed.
 */
package com.pribevik.cryptonews.presentation.news

import android.annotation.SuppressLint
import android.content.SharedPreferences
import androidx.lifecycle.Observer
import app.client.core.errors.ErrorType
import client.app.core.ui.news.NewsScreenEventParams
import client.app.core.ui.news.NewsView
import client.app.core.ui.news.Paginator
import client.app.core.ui.news.ScreenTracker
import com.pribevik.cryptonews.analytics.Analytics
import app.core.news.common.presenter.BasePresenter
import app.core.news.common.presenter.LoadFailure as LoadError
import app.client.core.domain.interactor.ArticleInteractor
import app.client.core.domain.interactor.BookmarkInteractor
import app.client.core.domain.interactor.EventInteractor
import app.main.core.domain.interactor.OfflineArticleInteractor
import app.news.core.domain.repository.BookmarksRepository
import app.client.core.domain.repository.Preferences
import app.news.core.presentation.common.ArticleMapper
import app.news.core.presentation.common.copy
import app.news.core.presentation.common.map
import app.core.news.model.ArticleSize
import app.news.core.model.ViewMode
import app.client.core.network.NetworkChecker
import news.app.core.screens.items.ListItem
import app.news.core.presentation.common.mediator.NewsMediator
import com.pribevik.cryptonews.presentation.news.model.NewsAction
import com.pribevik.cryptonews.presentation.news.model.NewsState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import moxy.InjectViewState

/**
 * categoryId also seeds the initial rubricId. withAdvertising decides whether the first article of
 * page 1 is made MAIN size, and it is passed along with every setViewMode call.
 */
@InjectViewState
class NewsPresenter(
        private val bookmarksRepository: BookmarksRepository,
        private val preferences: Preferences,
        @JvmField val articleInteractor: ArticleInteractor,
        private val offlineArticleInteractor: OfflineArticleInteractor,
        @JvmField val eventInteractor: EventInteractor,
        @JvmField val bookmarkInteractor: BookmarkInteractor,
        @JvmField val newsMediator: NewsMediator,
        @JvmField val analytics: Analytics,
        private val networkChecker: NetworkChecker,
        private val articleMapper: ArticleMapper,
        private val categoryId: Int,
        @JvmField val rubricsNameEn: String,
        private val withAdvertising: Boolean) : BasePresenter<NewsState, NewsAction, NewsView>(NewsState(isLoading = true, rubricId = categoryId)) {

    /**
     * When true, the next detachView ends the timed "News" analytics event and resets the flag.
     */
    @JvmField var newsEventPending: Boolean = false
    @JvmField val paginator = Paginator()
    @JvmField val screenTracker = ScreenTracker(analytics)
    /**
     * For example, rubricsNameEn "Markets" gives "News Markets".
     */
    @JvmField val screenName = "News " + rubricsNameEn
    /**
     * Read once here and then kept current by preferencesListener. isDarkTheme below is never
     * refreshed.
     */
    private var listMode: ViewMode = preferences.viewMode
    private lateinit var preferencesListener: SharedPreferences.OnSharedPreferenceChangeListener
    private val isDarkTheme = preferences.isDarkTheme()
    /**
     * Formatted once, at construction, in the default locale's date style, so a later update time
     * is not reflected here.
     */
    val formattedDate = java.text.DateFormat.getDateInstance().format(Date(preferences.lastUpdateTime()))
    /** The post (twitter or youtube) opened last and its author, reported once the user is back. */
    @JvmField var postLink: String = ""
    /**
     * Stays "NA" until the post's author is known.
     */
    @JvmField var postSource: String = "NA"

    @SuppressLint("SimpleDateFormat")
    fun loadArticlesEff(
        page: Int,
        categoryId: Int
    ): suspend () -> Unit = {
        try {
            val sdf = SimpleDateFormat("dd_MM_yyyy_hh_mm_ss", Locale.getDefault())
            val currentDateAndTime: String = sdf.format(Date())
            // await suspends until the Rx source emits, and an Rx error is thrown here and handled
            // by the catch below.
            val news = articleInteractor.load(categoryId, page)
                    .await()

            // The size is read from listMode at load time, so a mode change made through the
            // preference listener only affects pages loaded afterwards.
            val listSize: ArticleSize = when (listMode) {
                ViewMode.LARGE -> ArticleSize.LARGE
                else -> ArticleSize.SHORT
            }
            // mapNotNull keeps the server order of the remaining articles.
            val articles = news.articles.mapNotNull {
                // Advertising articles are dropped here for an ad-free user, so a page can
                // yield fewer items than the server sent.
                if (preferences.isAdFree() && it.type == "advertising") {
                    return@mapNotNull null
                } else {
                    // For category 0 every article is mapped with isPinned = false. isFresh needs
                    // the article to be both stored offline and marked offlineAvailable.
                    articleMapper.map(
                            article = if (categoryId == 0) it.copy(isPinned = false) else it,
                            isDarkTheme = isDarkTheme,
                            isBookmarked = bookmarksRepository.isBookmarked(it.id),
                            isRead = articleInteractor.isRead(it.id),
                            size = listSize,
                            isFresh = offlineArticleInteractor.isOffline(it.id) && it.offlineAvailable
                    )
                }
            }


            // Only the first article of page 1 gets MAIN size, and only with advertising in SHORT
            // mode. This runs after filtering, so the first kept article gets it.
            if (page == 1 && withAdvertising && listMode == ViewMode.SHORT) {
                // setSize changes the mapped item in place, and the list itself is not rebuilt.
                articles.firstOrNull()?.setSize(ArticleSize.MAIN)
            }

            // The next state.page is always the page to request next: a page within totalPages
            // moves it to page + 1, and past the end it stays put with no items, so later loads
            // keep asking for the same page.
            if (news.pageCount >= page) {
                // With pageCount 3, loading page 3 dispatches its items with page 4, and loading
                // page 4 dispatches an empty list that keeps page 4.
                dispatch(NewsAction.ArticlesLoaded(
                        items = articles,
                        page = page + 1
                ))
            } else {
                dispatch(NewsAction.ArticlesLoaded(
                        items = emptyList(),
                        page = page
                ))
            }
        } catch (e: Exception) {
            // Only a first-page failure is a NoConnection error, which shows the error layout with
            // the cause's type. Failures on later pages become Generic.
            dispatch(NewsAction.LoadFailed(
                    error = if (page == 1) LoadError.NoConnection(e) else LoadError.Generic(e)
            ))
        }
    }

    private val availabilityObserver = object : Observer<Boolean> {
        override fun onChanged(available: Boolean) {
            if (available) {
                // Regaining the network sends Retry, which has no effect unless the reducer finds
                // an error or an empty list.
                dispatch(NewsAction.Retry)
            }
        }
    }

    /**
     * Can also restart the list: LoadPage sets state.page to 1, so the arriving page replaces the
     * items instead of appending to them.
     */
    fun loadFirstPage() {
        dispatch(NewsAction.LoadPage(
                page = 1,
                categoryId = categoryId
        ))
    }

    fun onAdvertisingShowed(article: ListItem.ArticleItem, position: Int) {
        analytics.logEvent("AdvItem") {
            it.put("Id", article.id)
            it.put("Name", article.title)
            it.put("Link", article.url)
            // Position is reported 1-based.
            it.put("Position", position + 1)
            it.put("Action", "View")
        }
        // The advertising event goes out only for items that carry an advertisingId.
        article.advertisingId?.let {
            // The tracking call runs on the IO dispatcher in the presenter's scope, apart from the
            // analytics event logged above.
            scope.launch(Dispatchers.IO) {
                eventInteractor.trackAdvertising(it)
                        .await()
            }
        }
    }

    /**
     * Returns the new state paired with the work to run, or null when no work is needed. Loads
     * always go through loadArticlesEff, which reports back through dispatch.
     */
    override fun reduce(
        state: NewsState,
        action: NewsAction
    ): Pair<NewsState, (suspend () -> Unit)?> =
        when (action) {
            is NewsAction.LoadPage -> state.copy(
                    isLoading = true,
                    error = null,
                    page = action.page
            ) to loadArticlesEff(
                    page = action.page,
                    categoryId = categoryId
            )

            is NewsAction.ArticlesLoaded -> {
                // Page 1 replaces the list and later pages append to it. distinctBy keeps the
                // first item with each id, so an article repeated on a later page stays in its
                // earlier position.
                val items = if (state.page != 1) {
                    // For example, with state.page 2 and 20 items already shown, 20 new items give
                    // a 40-item list, and the state moves to page 3.
                    state.items.orEmpty() + action.items
                } else {
                    action.items
                }.distinctBy { it.id }
                state.copy(
                        isLoading = false,
                        items = items,
                        error = null,
                        page = action.page
                ) to null
            }

            is NewsAction.LoadFailed -> state.copy(
                    isLoading = false,
                    error = action.error
            ) to null

            is NewsAction.Refresh -> if (state.error == null) {
                state.copy(
                        isLoading = true,
                        error = null
                ) to loadArticlesEff(
                        page = state.page,
                        categoryId = state.rubricId
                )
            } else {
                state to null
            }

            is NewsAction.Retry -> if (state.error != null || state.items != null && state.items.isEmpty()) {
                state.copy(
                        isLoading = true,
                        error = null
                ) to loadArticlesEff(
                        page = state.page,
                        categoryId = state.rubricId
                )
            } else {
                state to null
            }

            is NewsAction.ArticleShown -> state to ArticleShownEffect(
                    this,
                    action,
                    state.items
            )
        }

    /**
     * Every indicator is set from the state alone, so rendering the same state twice gives the
     * same screen.
     */
    override fun render(state: NewsState) {
        state.items?.let { items ->
            scope.launch {
                // The saved copy is replaced each time a state with items is rendered, including
                // an empty list.
                saveArticles(this@NewsPresenter, state)
            }
            viewState.showProgress(false)
            viewState.showItems(items)
            // After the first page loads, state.page is 2, so page - 1 == 1 means the first page
            // came back empty.
            viewState.showNoNews(state.page - 1 == 1 && items.isEmpty())
        }

        // This runs after the showProgress(false) above, so a state that is loading and already
        // has items still ends with the spinner visible.
        if (state.isLoading) {
            viewState.showProgress(true)
        }

        // Page 1 means no page has arrived yet, for example the initial state or a first load in
        // flight. With null items, restoreArticles shows this rubric's saved list while loading.
        if (state.page == 1) {
            if (state.items?.isEmpty() == true)
                viewState.showProgress(state.isLoading)
            else
                scope.launch { restoreArticles(this@NewsPresenter, state) }

            viewState.setRefreshing(false)
        }

        // Once past page 1, the footer indicator tracks loading and the full-screen spinner stays
        // hidden.
        if (state.page > 1) {
            viewState.setLoadingMore(state.isLoading)
            viewState.showProgress(false)
        }

        // A NoConnection error fills the screen, a Generic one only marks the load-more footer,
        // and no error hides the error view.
        when (val error = state.error) {
            is LoadError.NoConnection -> viewState.showError(ErrorType.of(error.cause))
            is LoadError.Generic -> viewState.setLoadMoreError(true)
            null -> viewState.hideError()
        }
    }

    override fun detachView(view: NewsView?) {
        super.detachView(view)
        if (newsEventPending) {
            // The flag is cleared first, so each pending event ends only once per detach.
            newsEventPending = false
            analytics.endTimedEvent("News", NewsScreenEventParams(this))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This assumes onFirstViewAttach has set preferencesListener. The lateinit throws if it
        // never ran.
        preferences.unregisterOnSharedPreferenceChangeListener(preferencesListener)
        // An observeForever observer stays until it is removed, so it has to be removed here.
        networkChecker.availability.removeObserver(availabilityObserver)

    }

    /**
     * The streams and listeners are set up before loadFirstPage, so changes during the first load
     * already reach the view.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // The first inner coroutine is launched on scope and the second is a child of the outer
        // one, and each blocks on its own stream.
        scope.launch {
            // consumeEach suspends until the channel closes, so each stream needs its own
            // coroutine.
            scope.launch {
                // Each pair carries an item key and its checked flag, and a removed item is always
                // shown unchecked.
                newsMediator.bookmarkChannel()
                        .openSubscription()
                        .consumeEach { viewState.setItemChecked(it.first, it.second) }
            }
            launch {
                newsMediator.removedItems()
                        .consumeEach { viewState.setItemChecked(it, false) }
            }
        }

        // Kept in a field so that onDestroy unregisters the same instance. Only the list-mode key
        // is handled, and other keys are ignored.
        preferencesListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            when (key) {
                "cryptonews_news_list_mode" -> {
                    listMode = preferences.viewMode
                    viewState.setViewMode(listMode, withAdvertising)
                }
            }
        }
        // If the availability observer fires with true right away, its Retry finds no error and a
        // null list and does nothing, so only the LoadPage below starts the first load.
        preferences.registerOnSharedPreferenceChangeListener(preferencesListener)
        networkChecker.availability.observeForever(availabilityObserver)
        loadFirstPage()
    }
}
