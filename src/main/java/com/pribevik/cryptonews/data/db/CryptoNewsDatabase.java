package com.pribevik.cryptonews.data.db;

import app.common.core.data.dao.AffiliateLinkDao;
import app.common.core.data.dao.ArticleDao;
import app.common.core.data.dao.ArticleSourceDao;
import app.common.core.data.dao.CurrencyDao;
import app.common.core.data.dao.FeedbackThemeDao;
import app.common.core.data.dao.LanguageDao;
import app.common.core.data.dao.PinnedCoinDao;
import app.common.core.data.dao.PortfolioCoinDao;
import app.common.core.data.dao.PortfolioPurchaseDao;
import app.common.core.data.dao.RubricDao;
import app.common.core.data.dao.coin.CoinInformationDao;
import app.common.core.data.dao.local.BookmarkedArticleDao;
import app.common.core.data.dao.local.EventDao;
import app.common.core.data.dao.local.OfflineArticleDao;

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
