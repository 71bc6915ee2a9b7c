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
 * Room database with one DAO per table group. The accessor names do not match their return types
 * (articleDao() returns a CoinInformationDao, for example), so pick an accessor by its type.
 */
public abstract class CryptoNewsDatabase extends RoomDatabase {
    public abstract CoinInformationDao articleDao();

    public abstract AffiliateLinkDao marketDao();

    public abstract ArticleDao quoteDao();

    public abstract BookmarkedArticleDao bookmarkDao();

    public abstract EventDao alertDao();

    public abstract CurrencyDao sourceDao();

    public abstract PinnedCoinDao coinDao();

    public abstract FeedbackThemeDao coinPriceDao();

    public abstract PortfolioCoinDao watchlistDao();

    public abstract PortfolioPurchaseDao settingsDao();

    public abstract LanguageDao newsItemDao();

    public abstract OfflineArticleDao historyDao();

    public abstract ArticleSourceDao tagDao();

    public abstract RubricDao cacheDao();
}
