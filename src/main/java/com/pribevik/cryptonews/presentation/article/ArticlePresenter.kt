/*
 * Drives the article screen: on first attach it reads the bookmark flag and loads the article,
 * either from bookmarks or from the article source, pairs it with a banner that falls back to
 * EmptyBanner on error, and pushes loading, content, banner and error states to the view. Mutable
 * fields (currentArticle, hasContent, loading, pendingPostAnalytics) carry the load result into
 * later calls. onUrlClick routes clicks by matching the URL against the loaded article's links,
 * and detachView reports reading time and a pending screen event. Rx work is held in disposables
 * and coroutine work in coroutineScope, and onDestroy tears both down.
 */
package com.pribevik.cryptonews.presentation.article

import android.content.Context
import android.graphics.Color
import com.pribevik.cryptonews.analytics.Analytics
import com.pribevik.cryptonews.data.api.BannerApi
import com.pribevik.cryptonews.data.model.banner.EmptyBanner
import app.client.core.domain.interactor.ArticleInteractor
import app.client.core.domain.interactor.BookmarkInteractor
import app.client.core.domain.interactor.EventInteractor
import app.news.core.domain.entity.article.Article
import app.news.core.domain.repository.BookmarksRepository
import app.client.core.domain.repository.Preferences
import com.pribevik.cryptonews.presentation.article.model.ArticleData
import app.news.core.presentation.common.mediator.NewsMediator
import app.client.core.network.NetworkChecker
import app.common.android.support.helpers.UiHelpers
import app.client.core.errors.ErrorType
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.zipWith
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import moxy.InjectViewState
import moxy.MvpPresenter

@InjectViewState
class ArticlePresenter(
    private val preferences: Preferences,
    private val bookmarksRepository: BookmarksRepository,
    private val newsMediator: NewsMediator,
    private val articleInteractor: ArticleInteractor,
    private val eventInteractor: EventInteractor,
    private val bookmarkInteractor: BookmarkInteractor,
    private val networkChecker: NetworkChecker,
    val analytics: Analytics,
    private val bannerApi: BannerApi,
    context: Context,
    val articleId: Int,
    val sourceType: Int,
    private val rubricNameEn: String,
) : MvpPresenter<ArticleView>() {
    /**
     * Holds the Rx subscriptions made in loadArticle and onUrlClick so onDestroy can dispose them
     * together; the calls in detachView and the banner show registration are not added here.
     */
    private val disposables = CompositeDisposable()
    private val userGroup: String = preferences.getUserGroup()
    private val language: String = UiHelpers.languageOf(userGroup)
    var currentArticle: Article? = null
    /**
     * Set in attachView and subtracted in detachView to get the reading time sent for the article.
     */
    private var attachTimeMillis: Long = 0L
    /**
     * Guards against overlapping loads: it is set before the request and cleared in both the
     * success and error callbacks, so a repeated loadArticle during a request returns at once.
     */
    private var loading: Boolean = false
    /**
     * Becomes true only when the loaded article has a recipeUrl; until then onUrlClick opens every
     * URL directly without matching it.
     */
    private var hasContent: Boolean = false
    /**
     * Set after a successful load and consumed once by detachView, which then reports the Post
     * screen.
     */
    var pendingPostAnalytics: Boolean = false

    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        throwable.printStackTrace()
    }

    /**
     * Main.immediate runs launched blocks without re-dispatch when already on the main thread,
     * SupervisorJob keeps one failed child from cancelling the others, and the handler only prints
     * uncaught errors.
     */
    private val coroutineScope: CoroutineScope =
        CoroutineScope(Dispatchers.Main.immediate) + SupervisorJob() + exceptionHandler

    fun loadArticle() {
        if (loading) return
        loading = true
        viewState.setLoadingVisible(true)

        // source type 5 means the article is opened from bookmarks
        val articleSingle = if (sourceType == 5) {
            bookmarkInteractor.getArticle(articleId)
        } else {
            articleInteractor.getArticle(articleId)
        }

        // On success the article is stored and marked read, mapped to ArticleData, then zipped
        // with the banner; zip waits for both. Because a banner error becomes EmptyBanner, only an
        // article failure reaches the error callback. Work runs on io and results come back on the
        // main thread.
        disposables += articleSingle
            .doOnSuccess {
                currentArticle = it
                articleInteractor.markAsRead(articleId)
            }
            .map { mapToArticleData(it) }
            .zipWith(bannerApi.getBanner(preferences.getUserGroup())
                .onErrorReturn { EmptyBanner })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ pair ->
                val articleData = pair.first
                val banner = pair.second
                viewState.hideError()
                viewState.setLoadingVisible(false)

                // A positive bannerBackground shows the related block, using the text color parsed
                // in mapToArticleData, which is -1 when parsing failed.
                if (articleData.bannerBackground > 0) {
                    viewState.showRelated(articleData.bannerBackground, articleData.bannerTextColor)
                }

                if (articleData.isFav) {
                    viewState.showLightning()
                }

                if (articleData.recipeUrl != null) {
                    // Ad-free users get the recipe as HTML with each cnewsadv section removed
                    // (non-greedy, across lines), so "a<cnewsadv>x</cnewsadv>b" becomes "ab";
                    // other users get the article link instead.
                    val content = if (preferences.isAdFree()) {
                        Regex("<cnewsadv>(.*?)</cnewsadv>", RegexOption.DOT_MATCHES_ALL).replace(articleData.recipeUrl, "")
                    } else null
                    if (content != null) {
                        viewState.loadHtml(content)
                    } else {
                        viewState.loadUrl(articleData.content)
                    }
                    hasContent = true
                } else {
                    // Without a recipe, offline users see the offline state instead of a link
                    // load.
                    if (!networkChecker.isConnected()) {
                        viewState.showNotAvailableOffline()
                    } else {
                        viewState.loadUrl(articleData.content)
                    }
                }

                // The divisor is never zero because of maxOf; for example showFrequency 4 stays 4
                // and 0 gives 1. The count is checked before the increment below.
                if (banner != EmptyBanner && !preferences.isAdFree() && preferences.getArticleOpenCount() % maxOf(banner.showFrequency, 1) == 0) {
                    // Example: open count 8 with showFrequency 4 gives 8 % 4 == 0, so the banner
                    // shows and a show is registered in the background, with its result and errors
                    // ignored; count 9 shows nothing.
                    preferences.setBannerShowFrequency(banner.showFrequency)
                    viewState.showBanner(banner)
                    bannerApi.registerBannerShow(preferences.getUserGroup()).subscribeOn(Schedulers.io()).subscribe({ }, { })
                }
                coroutineScope.launch {
                    // Subscribe runs on the main thread and the scope uses Main.immediate, so the
                    // flag is set before this callback returns.
                    pendingPostAnalytics = true
                }
                // The count is raised only after the banner check, so the first open (count 0)
                // matches any frequency.
                preferences.setArticleOpenCount(preferences.getArticleOpenCount() + 1)
                loading = false
            }, {
                // The error type is shown only when online; offline failures show the offline
                // state. Resetting loading lets a later loadArticle call retry.
                viewState.setLoadingVisible(false)
                if (networkChecker.isConnected()) {
                    viewState.showError(ErrorType.of(it))
                } else {
                    viewState.showNotAvailableOffline()
                }
                loading = false
            })
    }

    /**
     * The text color defaults to -1 and is parsed only when bannerBackground is positive; an
     * unparseable color keeps -1. isFav is true for sourceType 1 or a favorite article. recipeUrl
     * is the recipe with #DEVICE_TOKEN# and #PLACE_ID# replaced, using "-1" when the article has
     * no ad, and it is null when there is no non-blank recipe.
     */
    private fun mapToArticleData(article: Article): ArticleData {
        var color = -1
        if (article.bannerBackground > 0) {
            try {
                color = Color.parseColor(article.bannerTextColor)
            } catch (e: Exception) {
            }
        }
        val showRecipe = sourceType == 1 || article.isFavorite
        val recipeUrl = if (article.hasRecipe && !article.recipe.isNullOrBlank()) {
            val deviceToken = preferences.getDeviceToken()
            val placeId = article.ad?.placeId?.toString() ?: "-1"
            article.recipe
                .replace("#DEVICE_TOKEN#", deviceToken)
                .replace("#PLACE_ID#", placeId)
        } else null

        return ArticleData(
            bannerBackground = article.bannerBackground,
            bannerTextColor = color,
            isFav = showRecipe,
            recipeUrl = recipeUrl,
            content = article.link,
            previousId = article.previousId
        )
    }

    /**
     * Matches the URL in this order: article link (opened and tracked), action URL (routed by
     * type), related article URL, discussion URL, ad URL. The first match wins and anything else
     * opens as a plain link. Before content or an article exists, every URL opens directly.
     */
    fun onUrlClick(url: String) {
        if (!hasContent) {
            viewState.openLink(url)
            return
        }

        val article = currentArticle
        if (article == null) {
            viewState.openLink(url)
            return
        }

        if (url == article.link) {
            viewState.openLink(url)
            analytics.trackEvent("OpenInBrowser") {
                it.put("Link", url)
                it.put("Domain", UiHelpers.host(url))
                it.put("Language", language)
                it.put("Screen", "Post")
            }
            return
        }

        // Takes the first action whose url equals the click; later actions with the same url are
        // never reached.
        val clickedBookmark = article.actions.firstOrNull { it.url == url }
        if (clickedBookmark != null) {
            val type = clickedBookmark.type
            when (type) {
                "commerce" -> {
                    viewState.openLink(clickedBookmark.url)
                    // mergeArrayDelayError runs both sends and reports an error only after both
                    // finish; the empty handler drops it.
                    disposables += Completable.mergeArrayDelayError(
                        eventInteractor.sendCommerceClick(articleId, clickedBookmark.id),
                        eventInteractor.sendActionClick(articleId, clickedBookmark.id)
                    )
                        .subscribeOn(Schedulers.io())
                        .subscribe({}, {})
                    analytics.trackEvent("InArticlePopup") {
                        it.put("Action", "GoToLink")
                        it.put("Type", clickedBookmark.type)
                        it.put("Phrase", clickedBookmark.phrase)
                        it.put("Language", language)
                    }
                }
                "info" -> {
                    viewState.showAffiliateLink(articleId, clickedBookmark)
                    // Sent on IO inside coroutineScope, so onDestroy cancels it; a failure thrown
                    // by await goes to the printing exception handler.
                    coroutineScope.launch(Dispatchers.IO) {
                        eventInteractor.sendActionClick(articleId, clickedBookmark.id).await()
                    }
                }
                else -> {
                    viewState.showAffiliateLink(articleId, clickedBookmark)
                }
            }
            return
        }

        val clickedEvent = article.relatedArticles.firstOrNull { it.url == url }
        if (clickedEvent != null) {
            viewState.openArticle(clickedEvent.id)
            return
        }

        if (url == article.discussionUrl) {
            viewState.openRelated(articleId, "from_content")
            return
        }

        val bannerAction = article.ad
        if (bannerAction != null && url == bannerAction.url) {
            viewState.openLink(url)
            analytics.trackEvent("BannerTap") {
                it.put("Link", url)
                it.put("Language", language)
            }
            val placeId = bannerAction.placeId
            coroutineScope.launch(Dispatchers.IO) {
                eventInteractor.sendBannerClick(placeId).await()
            }
            return
        }

        viewState.openLink(url)
    }

    override fun attachView(view: ArticleView) {
        super.attachView(view)
        attachTimeMillis = System.currentTimeMillis()
    }

    override fun detachView(view: ArticleView) {
        super.detachView(view)
        // Time since the last attach. Zero or negative spans and non-positive ids are skipped.
        // Example: attached at 1000 and detached at 6000 sends 5000. The send's result is ignored.
        val elapsed = System.currentTimeMillis() - attachTimeMillis
        if (elapsed > 0L && articleId > 0) {
            eventInteractor.sendReadingTime(articleId, elapsed)
                .subscribeOn(Schedulers.io())
                .subscribe({}, {})
        }
        if (pendingPostAnalytics) {
            pendingPostAnalytics = false
            val article = currentArticle
            if (article != null) {
                analytics.trackScreen("Post") {
                    it.put("Link", article.link)
                    it.put("Language", language)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing and cancelling here stops pending loads and coroutine sends; blocks launched
        // later on the cancelled scope do not run.
        disposables.dispose()
        coroutineScope.cancel()
    }

    override fun onFirstViewAttach() {
        // The bookmark state is read on IO and applied on main while loadArticle, started right
        // after this launch, runs alongside it.
        coroutineScope.launch {
            val isBookmarked = withContext(Dispatchers.IO) {
                bookmarksRepository.isBookmarked(articleId)
            }
            viewState.setBookmarked(isBookmarked)
        }
        loadArticle()
    }

    fun shareArticle() {
        // Does nothing until an article has loaded.
        currentArticle?.let { viewState.shareArticle(it.link) }
    }

    fun bookmarkArticle(bookmarked: Boolean) {
        coroutineScope.launch {
            withContext(Dispatchers.IO) {
                bookmarkInteractor.setBookmarked(articleId, bookmarked)
            }
            // The pair is offered only after the IO write completes; offer does not suspend and
            // returns false instead of delivering when the channel cannot take the value.
            newsMediator.bookmarkChannel().offer(articleId to bookmarked)
        }
    }

    fun handleBannerClick() {
        // Tracks a tap reported by the view with only screen and language; the ad URL branch in
        // onUrlClick tracks its own BannerTap with the link.
        analytics.trackEvent("BannerTap") {
            it.put("Screen", "Post")
            it.put("Language", language)
        }
    }
}
