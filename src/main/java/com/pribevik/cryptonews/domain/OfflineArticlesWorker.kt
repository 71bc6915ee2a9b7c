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
import app.crypto.news.di.AppComponent
import app.crypto.news.di.network.ApiInterceptor
import app.crypto.news.di.network.RetrofitFactory
import app.crypto.news.storage.api.ArticleService
import app.crypto.news.storage.repository.ArticleCacheStore
import app.crypto.news.storage.repository.ArticleRepository
import app.crypto.news.storage.repository.SharedPreferencesStore
import com.pribevik.cryptonews.App
import com.google.gson.Gson
import io.reactivex.Completable
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * This syncs the stored offline article list with the server, then downloads content for the
 * resulting list in chunks.
 */
class OfflineArticlesWorker(val ctx: Context, params: WorkerParameters) : Worker(ctx, params) {
    val preferences = SharedPreferencesStore(
        PreferenceManager.getDefaultSharedPreferences(ctx),
        ctx
    )
    val database = (App.getAppComponent() as AppComponent).databaseProvider.get()
    val offlineDao = database.sourceDao()
    val analytics = (App.getAppComponent() as AppComponent).analytics()
    val retrofit = RetrofitFactory.createRetrofit(
        RetrofitFactory.createHttpClient(RetrofitFactory.createLoggingInterceptor(ctx), ApiInterceptor())
    )
    val api = retrofit.create(ArticleService::class.java)
    val repository = ArticleRepository(api, database.settingsDao())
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
        // The language preference selects which offline list is fetched and compared.
        val globalCurrency = preferences.language()
        val error = repository.fetchOfflineArticles(
                globalCurrency
        )
                .doOnSuccess {
                    val newArticlesList = it
                    s0.a.a.c.a("Статьи с сервера [${newArticlesList.size}]: $newArticlesList")
                    val old = repository.getOfflineArticles(globalCurrency)
                    s0.a.a.c.a("Статьи из базы   [${old.size}]: $old")
                    // The lists are compared by equality. Articles present on both sides are left
                    // untouched, so only the differences are deleted or inserted.
                    val itemsToRemove = old.filterNot { o ->
                        newArticlesList.contains(o)
                    }
                    s0.a.a.c.a("Статьи для удаления: $itemsToRemove")
                    val itemsToInsert = newArticlesList.filterNot { o ->
                        old.contains(o)
                    }
                    s0.a.a.c.a("Статьи для добавления: $itemsToInsert")
                    // Cached files of removed articles are deleted before their rows are removed.
                    articleStore.getArticleFileNames(itemsToRemove.map { article -> article.id })
                            .forEach { articleFileName ->
                                val file = File(ctx.filesDir.absolutePath + "/" + articleFileName)
                                if (file.exists()) {
                                    file.delete()
                                }
                            }
                    repository.deleteOfflineArticles(itemsToRemove)
                    s0.a.a.c.a("Оффлайн статьи удалены: ${itemsToRemove.map(OfflineArticle::id)}")
                    // Article data is deleted only for ids that offlineDao no longer finds after
                    // the deletion. distinct stops an id from being passed twice.
                    articleStore.deleteArticleData(itemsToRemove.map(OfflineArticle::id).distinct().filterNot {
                        offlineDao.findById(it) != null
                    })
                    s0.a.a.c.a("Данные статей удалены: ${itemsToRemove.map(OfflineArticle::id)}")
                    repository.saveOfflineArticles(itemsToInsert)
                    s0.a.a.c.a("Оффлайн статьи добавлены: ${itemsToInsert.map(OfflineArticle::id)}")
                    // The update time is recorded once the list is saved, before any content is
                    // downloaded, so it is set even if a later download fails.
                    preferences.setLastOfflineUpdate(System.currentTimeMillis())
                    analytics.logEvent("PreloadFeed", ArticlePreloadCallback(this@OfflineArticlesWorker))
                    s0.a.a.c.a("--- End ---")
                }
                .flatMapCompletable {
                    // This reads the list back from the database after the save, so content
                    // loading works on the stored state rather than the server response.
                    repository.getOfflineArticles(globalCurrency)
                            .asSequence()
                            .map(ArticleMapper.INSTANCE)
                            .filter(ArticleCleaner(articleStore))
                            .filterNotNull()
                            .toList()
                            .let { cleanedList ->
                                val lang = preferences.language()
                                val maxItemsPerTime = CONCURRENCY_LEVEL
                                // Each chunk holds at most CONCURRENCY_LEVEL articles. For
                                // example, 12 articles give chunks of 5, 5 and 2.
                                cleanedList.chunked(maxItemsPerTime).let { chunks ->
                                    val counter = Ref.IntRef()
                                    val completables = chunks.map { articleChunk ->
                                        articleStore.loadArticles(articleChunk, lang, preferences.readerSettings())
                                                .doOnSuccess(ArticleSyncStep(articleChunk, this@OfflineArticlesWorker, lang, counter))
                                                .ignoreElement()
                                    }
                                    // concat subscribes to each chunk only after the previous one
                                    // completes, so chunks load one after another and share the
                                    // one counter.
                                    Completable.concat(completables)
                                }
                            }
                }
                .blockingGet()
        // blockingGet yields null on completion or the first error. Any failure, whether in the
        // fetch or in a chunk, ends the work as failure with no retry.
        return if (error == null) {
            Result.success()
        } else {
            error.printStackTrace()
            Result.failure()
        }
    }

    companion object {
        /**
         * This is the size of each chunk handed to loadArticles.
         */
        private const val CONCURRENCY_LEVEL = 5
    }
}
