/*
 * Loads the articles related to one article id, turns them into short list items and sends them to
 * a Moxy view state. It also passes bookmark and count updates from the news mediator on to the
 * view. On the first view attach it starts two collectors in its coroutine scope, sets the
 * currency and an empty offer button, then loads. A load fetches on the IO dispatcher, then on the
 * main dispatcher clears the list and shows the items, an empty state or an error. The loading
 * flag keeps loads from overlapping, and onDestroy cancels the scope.
 */
package com.pribevik.cryptonews.presentation.related

import android.text.SpannableString
import com.pribevik.cryptonews.analytics.Analytics
import app.news.core.domain.entity.article.Article
import app.client.core.domain.interactor.ArticleInteractor
import app.client.core.domain.interactor.BookmarkInteractor
import app.client.core.domain.interactor.EventInteractor
import app.news.core.domain.repository.BookmarksRepository
import app.client.core.domain.repository.Preferences
import app.news.core.model.ContentType
import app.news.core.model.ViewType
import app.news.core.presentation.common.ArticleMapper
import app.news.core.presentation.common.mediator.NewsMediator
import app.news.core.presentation.list.items.ArticleItem
import app.news.core.presentation.related.RelatedView
import app.common.android.support.helpers.UiHelpers
import app.client.core.errors.ErrorType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import moxy.InjectViewState
import moxy.MvpPresenter
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

@InjectViewState
class RelatedPresenter constructor(
        private val preferences: Preferences,
        private val bookmarksRepository: BookmarksRepository,
        @JvmField val newsMediator: NewsMediator,
        private val articleInteractor: ArticleInteractor,
        private val eventInteractor: EventInteractor,
        private val bookmarkInteractor: BookmarkInteractor,
        @JvmField val analytics: Analytics,
        private val articleMapper: ArticleMapper,
        private val articleId: Int,
        private val from: String
) : MvpPresenter<RelatedView>() {

    val currencyCode = preferences.currencyCode()
    val currencySign = UiHelpers.currencySign(currencyCode)
    var query = ""
    var status = "NA"
    var loading = false
    @JvmField var postLink: String? = null
    @JvmField var postSource: String? = null
    @JvmField val bookmarks = bookmarkInteractor

    private val exceptionHandler = ExceptionHandler()
    /**
     * The Main.immediate dispatcher does view work right away when the caller is already on the
     * main thread. SupervisorJob keeps a failed child from cancelling its siblings through the
     * job. Uncaught failures go to ExceptionHandler.
     */
    @JvmField val scope = CoroutineScope(Dispatchers.Main.immediate) +
            SupervisorJob() + exceptionHandler

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope stops both mediator collectors and any load still running.
        scope.cancel()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        scope.launch {
            // This is launched on scope, not on the outer coroutine, so it is a sibling, not a
            // child. openSubscription gives this presenter its own receiver on the bookmark
            // channel, read until the scope is cancelled. Both values of each pair are passed to
            // setBookmarked.
            scope.launch {
                newsMediator.bookmarkChannel().openSubscription().consumeEach {
                    viewState.setBookmarked(it.first, it.second)
                }
            }

            // This is a child of the outer coroutine and reads the count channel directly.
            // consumeEach cancels that channel when this collector ends.
            launch {
                newsMediator.countChannel().consumeEach {
                    viewState.updateItem(it)
                }
            }
        }

        viewState.setCurrency(preferences.currency())
        viewState.setOfferNewsButton("")
        loadRelatedArticles()
    }

    fun refresh() {
        loadRelatedArticles()
    }

    fun loadRelatedArticles() {
        // Calls that arrive while a load is running are dropped. The success branch and the catch
        // branch both reset the flag.
        if (loading) return

        loading = true
        viewState.showProgress(true)

        scope.launch {
            try {
                // await suspends on the Rx2 source inside the IO context. Mapping runs there too,
                // so the repository and interactor lookups in mapArticle stay off the main
                // dispatcher.
                val items = withContext(Dispatchers.IO) {
                    articleInteractor.getRelated(articleId).await()
                            .mapNotNull { mapArticle(it) }
                }
                // After withContext, this code is back on the scope's main dispatcher. Clearing
                // first means a refresh replaces the list instead of adding to it.
                viewState.clearItems()
                viewState.showProgress(false)
                if (items.isEmpty()) {
                    viewState.showNoNews()
                } else {
                    viewState.showItems(items)
                }
                loading = false
            } catch (cause: Exception) {
                viewState.showProgress(false)
                viewState.showError(ErrorType.of(cause))
                loading = false
            }
        }
    }

    /**
     * Returns null for any article whose type is not "article", and mapNotNull in
     * loadRelatedArticles drops those. For example, three results with one of another type give
     * two items.
     */
    private fun mapArticle(article: Article): ArticleItem? {
        var result: ArticleItem? = null
        val bookmarked = bookmarksRepository.isBookmarked(article.id)
        val subscribed = articleInteractor.isSubscribed(article.id)
        val viewType = ViewType.SHORT

        if (article.type == "article") {
            val contentType = ContentType.ARTICLE
            // highlighted is nullable. Only true picks the mapper's highlighted title; null or
            // false gives a plain SpannableString.
            val title = if (article.highlighted == true) {
                articleMapper.highlight(article.title)
            } else {
                SpannableString(article.title)
            }
            // Builds a short, image-less item. timestamp is multiplied by 1000 before formatDate,
            // so 1,700 becomes 1,700,000. The title is also passed as copy.
            result = ArticleItem(
                    id = article.id,
                    contentType = contentType,
                    date = article.date,
                    source = article.source,
                    title = title,
                    time = articleMapper.formatDate(article.time, article.timestamp * 1000),
                    imageVisible = false,
                    excerptVisible = -1,
                    maxLines = 0,
                    placeholder = articleMapper.placeholder,
                    bookmarked = bookmarked,
                    subscribed = subscribed,
                    viewType = viewType,
                    image = article.image,
                    text = "",
                    copy = article.title,
                    localAction = null,
                    false,
                    false
            )
        }
        return result
    }

    // Rethrows any uncaught coroutine exception.
    private class ExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            throw exception
        }
    }
}
