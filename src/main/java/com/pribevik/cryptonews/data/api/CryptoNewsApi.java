/*
 * The Retrofit interface for the backend: each method maps to one HTTP call, with @Path filling
 * the URL, @Query adding parameters and @Body serialised by the configured converter. Single
 * methods emit the parsed body, and Completable ones only report success or failure. With
 * Retrofit's RxJava adapter, a request is sent when it is subscribed, not when the method is
 * called; the chart loaders, for example, only build on these Singles.
 */
package com.pribevik.cryptonews.data.api;

import java.util.List;
import java.util.Map;

import app.client.core.domain.model.Language;
import app.shared.core.model.notifications.NotificationsResponse;

import io.reactivex.Completable;
import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The app's backend. Its base URL is the "api_base_url" setting.
 */
public interface CryptoNewsApi {
    @GET("languages")
    Single<List<Language>> getLanguages();

    /**
     * The device map is sent as the request body, and the reply is read as a flat string map.
     */
    @POST("init")
    Single<Map<String, String>> init(@Body Map<String, String> device);

    /**
     * userId goes as a query parameter, and each alert comes back as an untyped map.
     */
    @GET("alerts")
    Single<List<Map<String, Object>>> getAlerts(@Query("userId") String userId);

    /**
     * All events are posted as one list in a single request, and the reply is read as a
     * string-to-integer map.
     */
    @POST("events")
    Single<Map<String, Integer>> sendEvents(@Body List<Map<String, Object>> events);
    /**
     * The id fills the path and lang goes in the query, e.g. id 5 with "en" requests
     * articles/5?lang=en.
     */
    @GET("articles/{id}")
    Single<app.news.core.domain.entity.article.Article> getArticle(@Path("id") int id, @Query("lang") String lang);
    @GET("articles/{id}/related")
    Single<List<app.news.core.domain.entity.article.Article>> getRelated(@Path("id") int id, @Query("lang") String lang);
    /**
     * userGroup picks the banner; BannerApi passes these two calls through.
     */
    @GET("banner")
    Single<app.news.core.model.remote.banner.Banner> getBanner(@Query("userGroup") String userGroup);
    @POST("banner/shows")
    Single<Map<String, Integer>> registerBannerShow(@Query("userGroup") String userGroup);

    /**
     * The token goes into the Authorization header exactly as given, so any scheme prefix has to
     * be part of the string already; page picks the page of results.
     */
    @GET("notifications")
    Single<NotificationsResponse> getNotifications(@Header("Authorization") String authToken, @Query("userId") String userId, @Query("page") int page);

    @POST("notifications/{id}/read")
    Completable markNotificationAsRead(@Path("id") int id, @Header("Authorization") String authToken, @Query("userId") String userId);

    @POST("news/offer")
    Completable offerNews(@Body Map<String, String> link);

    /**
     * name fills one path segment, and Retrofit URL-encodes it, so a slash in it does not add a
     * segment.
     */
    @GET("documents/{name}")
    Single<app.shared.core.model.response.DocumentResponse> getDocument(@Path("name") String name, @Query("lang") String lang);
    @GET("announcement")
    Single<Map<String, Object>> getAnnouncement(@Query("lang") String lang);

    /**
     * The feedback map is the whole request body, and the reply is read as a string-to-integer
     * map.
     */
    @POST("feedback")
    Single<Map<String, Integer>> sendFeedback(@Body Map<String, Object> feedback);

    @GET("rubrics")
    Single<List<Map<String, Object>>> getRubrics(@Query("lang") String lang);

    @GET("offline")
    Single<List<Map<String, Object>>> getOfflineArticles(@Query("lang") String lang);

    @GET("offline/{id}")
    Single<Map<String, Object>> getOfflineArticle(@Path("id") int id, @Query("lang") String lang);
    /**
     * ids is a single query value, so the caller joins a list of ids into one string before
     * passing it.
     */
    @GET("articles/by-ids")
    Single<List<app.news.core.domain.entity.article.Article>> getArticlesByIds(@Query("ids") String ids, @Query("lang") String lang);
    @GET("news/sources")
    Single<List<app.main.core.data.model.NewsSource>> getNewsSources(@Query("lang") String lang);
    @GET("articles/search")
    Single<app.news.core.domain.entity.article.ArticlesResponse> searchArticles(@Query("query") String query, @Query("mode") String mode, @Query("page") int page, @Query("lang") String lang);
    @GET("exchanges")
    Single<app.shared.core.domain.model.exchange.ExchangesResponse> getExchanges(@Query("currency") String currency, @Query("period") String period, @Query("query") String query, @Query("page") int page);
    @POST("exchanges/{id}/click")
    Completable reportExchangeClick(@Path("id") int id, @Query("currency") String currency);
    @GET("currencies")
    Single<List<String>> getCurrencies();
    /**
     * rubricId and page are ints, so they are always sent, while a null lang is left out of the
     * URL.
     */
    @GET("articles")
    Single<app.news.core.domain.entity.article.ArticlesResponse> getArticles(@Query("rubricId") int rubricId, @Query("page") int page, @Query("lang") String lang);
    @POST
    Completable advertisingClick(@retrofit2.http.Url String trackingUrl);
    /**
     * sources is a single string, so several source ids have to be joined into it by the caller.
     */
    @GET("feed")
    Single<app.news.core.domain.entity.article.ArticlesResponse> getFeed(@Query("sources") String sourceIds, @Query("page") int page, @Query("lang") String lang);
    @GET("feedback/themes")
    Single<List<com.app.shared.domain.model.Theme>> getFeedbackThemes(@Query("lang") String lang);
    /**
     * sortBy and order are plain strings, e.g. "cmcRank" and "asc".
     */
    @GET("coins")
    Single<app.core.main.model.coins.CoinsPage> getCoins(@Query("currency") String currency, @Query("page") int page, @Query("sortBy") String sortBy, @Query("order") String order);
    @GET("coins/by-ids")
    Single<List<app.core.main.model.coins.CoinEntity>> getCoinsByIds(@Query("ids") String ids, @Query("currency") String currency);
    @GET("coins/search")
    Single<List<app.core.main.model.coins.CoinEntity>> searchCoins(@Query("query") String query, @Query("currency") String currency);
    @GET("coins/{id}")
    Single<app.core.main.model.coins.CoinEntity> getCoin(@Path("id") int id, @Query("currency") String currency);
    @GET("global")
    Single<app.core.main.model.coins.GlobalData> getGlobal(@Query("currency") String currency);
    @GET("hidden-button")
    Single<app.client.core.data.model.HiddenButtonInfo> getHiddenButton(@Query("lang") String lang);
    @POST("notifications/settings")
    Completable updateNotificationSettings(@Body Map<String, Object> settings);
    /**
     * A DELETE whose device token travels as a query parameter, with no request body.
     */
    @retrofit2.http.DELETE("notifications/settings")
    Completable deleteNotificationSettings(@Query("deviceToken") String deviceToken);
    /**
     * Every argument becomes a query parameter on a POST with no body, so all eight of them appear
     * in the URL.
     */
    @POST("push/register")
    Completable registerPushToken(@Query("deviceId") String deviceId, @Query("token") String token, @Query("lang") String lang, @Query("minRank") int minRank, @Query("maxRank") int maxRank, @Query("device") String device, @Query("platform") String platform, @Query("appVersion") String appVersion);
    @POST("push/unregister")
    Completable unregisterPushToken(@Query("deviceId") String deviceId);
    /**
     * Enum parameters are sent through their string conversion, by default the constant name such
     * as PERIOD_24H, so renaming a ChartPeriod or ChartValue constant changes the request.
     */
    @GET("coins/{id}/chart")
    Single<List<common.shared.app.data.api.chart.PricePoint>> getCoinChart(@Path("id") int id, @Query("period") com.pribevik.cryptonews.data.ChartPeriod period, @Query("value") com.pribevik.cryptonews.data.ChartValue value, @Query("currency") String currency);
    /**
     * Takes no currency, which matches the candle cache key, since that key has no currency
     * either.
     */
    @GET("coins/{id}/candles")
    Single<List<common.shared.app.data.api.chart.CandlePoint>> getCoinCandles(@Path("id") int id, @Query("period") com.pribevik.cryptonews.data.ChartPeriod period);
    @GET("coins/{id}/exchanges")
    Single<List<app.common.core.domain.model.coins.CoinExchange>> getCoinExchanges(@Path("id") int id, @Query("currency") String currency, @Query("sortField") String sortField, @Query("sortOrder") String sortOrder);
    @POST("coins/{id}/exchanges/{exchangeId}/click")
    Completable reportCoinExchangeClick(@Path("id") int id, @Path("exchangeId") int exchangeId, @Query("userId") String userId);
    @GET("currencies/rates")
    Single<List<app.core.shared.data.entity.portfolio.Currency>> getCurrencyRates();
    @GET("quotes")
    Single<List<app.core.shared.data.entity.portfolio.CoinQuote>> getQuotes(@Query("ids") String ids, @Query("currency") String currency);
    @retrofit2.http.DELETE("alerts/{id}")
    Completable deleteAlert(@Path("id") int id);
    /**
     * The same POST both enables and disables an alert, depending on the enabled query flag.
     */
    @POST("alerts/{id}/enable")
    Completable enableAlert(@Path("id") int id, @Query("enabled") boolean enabled);
    @GET("global/alerts")
    Single<List<app.crypto.news.data.model.global.GlobalAlert>> getGlobalAlerts(@Query("userId") String userId);
    @GET("global/parameters")
    Single<List<app.crypto.news.data.model.global.AlertThreshold>> getGlobalParameters(@Query("currency") String currency);
    /**
     * userId goes in the query and the alert's fields go in the body.
     */
    @POST("global/alerts")
    Completable createGlobalAlert(@Query("userId") String userId, @Body Map<String, Object> alert);
    @retrofit2.http.PUT("global/alerts/{id}")
    Completable updateGlobalAlert(@Path("id") int id, @Body Map<String, Object> alert);
    @retrofit2.http.DELETE("global/alerts/{id}")
    Completable deleteGlobalAlert(@Path("id") int id);
    @POST("global/alerts/{id}/enable")
    Completable enableGlobalAlert(@Path("id") int id, @Query("enabled") boolean enabled);
    @POST("alerts")
    Single<Map<String, Object>> createAlert(@Body Map<String, Object> alert);
    @retrofit2.http.PUT("alerts/{id}")
    Completable updateAlert(@Path("id") int id, @Body Map<String, Object> alert);
}
