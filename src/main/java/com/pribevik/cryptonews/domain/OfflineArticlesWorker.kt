/*
 * Background job that syncs the stored offline article list for the current language, then
 * downloads content for it. doWork diffs the server list against stored entries and deletes
 * removed entries along with their cached files and data. It then inserts new entries, stamps the
 * update time and logs an analytics event. Next it rereads the stored list, filters it and loads
 * the articles in chunks, one chunk after another. The whole chain blocks the worker thread, and
 * any error becomes a failure result.
 */
package com.pribevik.cryptonews.domain

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.preference.PreferenceManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.crypto.news.core.ArticleCleaner
import app.crypto.news.core.ArticleMapper
import app.crypto.news.core.ArticlePreloadCallback
import app.crypto.news.core.ArticleSyncStep
import app.crypto.news.core.model.OfflineArticle
import com.pribevik.cryptonews.di.AppComponent
import app.crypto.news.storage.repository.ArticleCacheStore
import app.crypto.news.storage.repository.ArticleRepository
import app.client.core.domain.repository.Preferences
import com.pribevik.cryptonews.App
import com.google.gson.Gson
import io.reactivex.Completable
import java.io.File
import kotlin.jvm.internal.Ref
import timber.log.Timber

class OfflineArticlesWorker(val ctx: Context, params: WorkerParameters) : Worker(ctx, params) {
    val preferences = Preferences(
        PreferenceManager.getDefaultSharedPreferences(ctx)
    )
    val database = (App.getAppComponent() as AppComponent).databaseProvider.get()
    val offlineDao = database.offlineArticleDao()
    val analytics = (App.getAppComponent() as AppComponent).analytics()
    val api = (App.getAppComponent() as AppComponent).articlesApiProvider.get()
    val repository = ArticleRepository(api, database.offlineArticleDao())
    val articleStore = ArticleCacheStore(api, database.articleDao(), ctx, Gson())

    @SuppressLint("CheckResult")
    override fun doWork(): Result {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channel = NotificationChannel("offline_article_channel", "Update channel", NotificationManager.IMPORTANCE_DEFAULT).apply {
                description = "Channel description"
            }
            val notificationManager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
        // globalCurrency holds the language code, which keys the fetch and both local reads.
        val globalCurrency = preferences.getLanguageCode()
        val error = repository.fetchOfflineArticles(
                globalCurrency
        )
                .doOnSuccess {
                    val newArticlesList = it
                    Timber.d("Статьи с сервера [${newArticlesList.size}]: $newArticlesList")
                    val old = repository.getOfflineArticles(globalCurrency)
                    Timber.d("Статьи из базы   [${old.size}]: $old")
                    // Both diffs rely on OfflineArticle equality. With stored [A, B] and server
                    // [B, C], A is removed, C is inserted and B is left alone.
                    val itemsToRemove = old.filterNot { o ->
                        newArticlesList.contains(o)
                    }
                    Timber.d("Статьи для удаления: $itemsToRemove")
                    val itemsToInsert = newArticlesList.filterNot { o ->
                        old.contains(o)
                    }
                    Timber.d("Статьи для добавления: $itemsToInsert")
                    // Rows are deleted before the findById checks below. In the reverse order
                    // every removed id would still be found, and no files or data would be
                    // cleaned.
                    repository.deleteOfflineArticles(itemsToRemove)
                    Timber.d("Оффлайн статьи удалены: ${itemsToRemove.map(OfflineArticle::id)}")
                    // Cached files of removed articles are deleted once no other entry keeps them.
                    articleStore.getArticleFileNames(itemsToRemove.map { article -> article.id }.filterNot { offlineDao.findById(it) != null })
                            .forEach { articleFileName ->
                                val file = File(ctx.filesDir.absolutePath + "/" + articleFileName)
                                if (file.exists()) {
                                    file.delete()
                                }
                            }
                    // Ids that still have a stored entry keep their cached data.
                    articleStore.deleteArticleData(itemsToRemove.map(OfflineArticle::id).distinct().filterNot {
                        offlineDao.findById(it) != null
                    })
                    Timber.d("Данные статей удалены: ${itemsToRemove.map(OfflineArticle::id)}")
                    repository.saveOfflineArticles(itemsToInsert)
                    Timber.d("Оффлайн статьи добавлены: ${itemsToInsert.map(OfflineArticle::id)}")
                    // The time is stamped before content loading, so it is kept even if the
                    // loading below fails.
                    preferences.setLastOfflineUpdate(System.currentTimeMillis())
                    analytics.logEvent("PreloadFeed", ArticlePreloadCallback(this@OfflineArticlesWorker))
                    Timber.d("--- End ---")
                }
                .flatMapCompletable {
                    // Rereads the stored list rather than reusing the server result. It keeps only
                    // entries that pass ArticleCleaner and are non-null after mapping.
                    repository.getOfflineArticles(globalCurrency)
                            .asSequence()
                            .map(ArticleMapper.INSTANCE)
                            .filter(ArticleCleaner(articleStore))
                            .filterNotNull()
                            .toList()
                            .let { cleanedList ->
                                val lang = preferences.getLanguageCode()
                                // Each chunk holds at most this many articles, so 12 articles
                                // become chunks of 5, 5 and 2.
                                val maxItemsPerTime = CONCURRENCY_LEVEL
                                cleanedList.chunked(maxItemsPerTime).let { chunks ->
                                    val counter = Ref.IntRef()
                                    val completables = chunks.map { articleChunk ->
                                        articleStore.loadArticles(articleChunk, lang, preferences.isLoadImages())
                                                .doOnSuccess(ArticleSyncStep(articleChunk, this@OfflineArticlesWorker, lang, counter))
                                                .ignoreElement()
                                    }
                                    // concat starts each chunk's load only after the previous one
                                    // completes, and it stops at the first error.
                                    Completable.concat(completables)
                                }
                            }
                }
                .blockingGet()
        // blockingGet returns null when the whole chain completes. Otherwise it returns the first
        // error, including a failed fetch or an exception thrown inside doOnSuccess.
        return if (error == null) {
            Result.success()
        } else {
            error.printStackTrace()
            Result.failure()
        }
    }

    companion object {
        private const val CONCURRENCY_LEVEL = 5
    }
}
