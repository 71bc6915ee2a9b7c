/*
 * Declares the app's Room database as an abstract class whose concrete subclass supplies the DAO
 * implementations. Each accessor returns the DAO for one area of stored data: articles, bookmarks,
 * offline copies, sources, rubrics, events, languages, currencies, market coin information,
 * affiliate links, portfolio purchases, and the user-side pinned coins, portfolio coins and
 * feedback themes.
 */
package com.pribevik.cryptonews.data.db;

import app.core.main.data.dao.AffiliateLinkDao;
import app.core.main.data.dao.ArticleDao;
import app.core.main.data.dao.ArticleSourceDao;
import app.core.main.data.dao.CurrencyDao;
import app.core.main.data.dao.user.FeedbackThemeDao;
import app.core.main.data.dao.LanguageDao;
import app.core.main.data.dao.user.PinnedCoinDao;
import app.core.main.data.dao.user.PortfolioCoinDao;
import app.core.main.data.dao.PortfolioPurchaseDao;
import app.core.main.data.dao.RubricDao;
import app.core.main.data.dao.market.CoinInformationDao;
import app.core.main.data.dao.BookmarkedArticleDao;
import app.core.main.data.dao.EventDao;
import app.core.main.data.dao.OfflineArticleDao;

import androidx.room.RoomDatabase;

/**
 * Room database with one DAO per table group, each accessor named after the DAO it returns.
 */
public abstract class CryptoNewsDatabase extends RoomDatabase {
    public abstract CoinInformationDao coinInformationDao();

    public abstract AffiliateLinkDao affiliateLinkDao();

    public abstract ArticleDao articleDao();

    /**
     * Bookmarked and offline articles have their own DAOs, separate from articleDao.
     */
    public abstract BookmarkedArticleDao bookmarkedArticleDao();

    public abstract EventDao eventDao();

    public abstract CurrencyDao currencyDao();

    /**
     * Pinned coins, portfolio coins and feedback themes come from the user DAO package, apart from
     * the market and general DAOs.
     */
    public abstract PinnedCoinDao pinnedCoinDao();

    public abstract FeedbackThemeDao feedbackThemeDao();

    public abstract PortfolioCoinDao portfolioCoinDao();

    public abstract PortfolioPurchaseDao portfolioPurchaseDao();

    public abstract LanguageDao languageDao();

    public abstract OfflineArticleDao offlineArticleDao();

    public abstract ArticleSourceDao articleSourceDao();

    public abstract RubricDao rubricDao();
}
