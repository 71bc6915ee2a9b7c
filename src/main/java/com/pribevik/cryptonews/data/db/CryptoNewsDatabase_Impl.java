/*
 * Sets up the SQLite side of the database class. The open helper built here creates sixteen data
 * tables plus room_master_table, drops them for a destructive migration, and compares each live
 * table against its expected shape. When the file opens, RoomOpenHelper drives the inner delegate:
 * createAllTables on a new file, dropAllTables when the schema is rebuilt, onValidateSchema to
 * check the tables, and then onOpen. onOpen stores the connection, turns foreign keys on and
 * starts the invalidation tracker. The tracker watches the same sixteen table names, and
 * clearAllTables empties them in one transaction. Each DAO getter lazily builds its implementation
 * with this instance and caches it in a volatile field.
 */
package com.pribevik.cryptonews.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.core.main.data.dao.ArticleSourceDao;
import app.core.main.data.dao.ArticleSourceDaoImpl;
import app.core.main.data.dao.BookmarkedArticleDao;
import app.core.main.data.dao.BookmarkedArticleDaoImpl;
import app.core.main.data.dao.CurrencyDao;
import app.core.main.data.dao.CurrencyDaoImpl;
import app.core.main.data.dao.EventDao;
import app.core.main.data.dao.EventDaoImpl;
import app.core.main.data.dao.LanguageDao;
import app.core.main.data.dao.LanguageDaoImpl;
import app.core.main.data.dao.OfflineArticleDao;
import app.core.main.data.dao.OfflineArticleDaoImpl;
import app.core.main.data.dao.RubricDao;
import app.core.main.data.dao.RubricDaoImpl;
import app.core.main.data.dao.ArticleDao;
import app.core.main.data.dao.ArticleDaoImpl;
import app.core.main.data.dao.AffiliateLinkDao;
import app.core.main.data.dao.AffiliateLinkDaoImpl;
import app.core.main.data.dao.PortfolioPurchaseDao;
import app.core.main.data.dao.PortfolioPurchaseDaoImpl;
import app.core.main.data.dao.market.CoinInformationDao;
import app.core.main.data.dao.market.CoinInformationDaoImpl;
import app.core.main.data.dao.user.FeedbackThemeDao;
import app.core.main.data.dao.user.FeedbackThemeDaoImpl;
import app.core.main.data.dao.user.PinnedCoinDao;
import app.core.main.data.dao.user.PinnedCoinDaoImpl;
import app.core.main.data.dao.user.PortfolioCoinDao;
import app.core.main.data.dao.user.PortfolioCoinDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Supplies the schema, open helper, invalidation tracker, table clearing and DAO factories for
 * CryptoNewsDatabase. The delegate reads and writes the inherited mDatabase and mCallbacks fields.
 */
public final class CryptoNewsDatabase_Impl extends CryptoNewsDatabase {
    /**
     * Each DAO field starts null and its getter sets it once under synchronized(this). Because the
     * field is volatile, the getter's unlocked read sees only a fully constructed DAO, even when
     * another thread published it; a plain field would not guarantee this.
     */
    public volatile AffiliateLinkDao affiliateLinkDao;

    public volatile ArticleDao articleDao;

    public volatile PortfolioCoinDao portfolioCoinDao;

    public volatile CoinInformationDao coinInformationDao;

    public volatile ArticleSourceDao articleSourceDao;

    public volatile LanguageDao languageDao;

    public volatile RubricDao rubricDao;

    public volatile OfflineArticleDao offlineArticleDao;

    public volatile CurrencyDao currencyDao;

    public volatile BookmarkedArticleDao bookmarkedArticleDao;

    public volatile PinnedCoinDao pinnedCoinDao;

    public volatile PortfolioPurchaseDao portfolioPurchaseDao;

    public volatile FeedbackThemeDao feedbackThemeDao;

    public volatile EventDao eventDao;

    /**
     * Builds the helper for the file named in configuration. On open, RoomOpenHelper decides
     * between create, migrate and plain validation, using the stored version and the identity
     * string passed below. The actual SQLite helper comes from
     * configuration.sqliteOpenHelperFactory, so the factory chosen on the builder does the
     * low-level work.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 2 given to the delegate is the schema version. A file with a lower version makes
        // Room look for migrations or, if the builder allows it, fall back to dropAllTables
        // followed by createAllTables.
        final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            // Runs on a brand-new file and again after dropAllTables during a destructive
            // migration. Every CREATE uses IF NOT EXISTS, so a table that already exists keeps its
            // shape and rows. Statement order need not follow foreign keys, because SQLite accepts
            // REFERENCES to a table created later, as portfolio_purchases does with
            // portfolio_coins.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The key is id alone, and code and name are required text. Inserting null for
                // either fails with a NOT NULL constraint error.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `languages` (`id` INTEGER NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // The composite key (id, name) lets one id appear with different names. For
                // example, (1, 'A') and (1, 'B') can both be stored, while a second (1, 'A')
                // conflicts.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `rubrics` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `name_english` TEXT NOT NULL, PRIMARY KEY(`id`, `name`))");
                // Keyed by the text name rather than a number, so two rows with the same name
                // collide even when their symbols differ.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `currencies` (`name` TEXT NOT NULL, `symbol` TEXT NOT NULL, `price_usd` REAL NOT NULL, PRIMARY KEY(`name`))");
                // index is the autoincrement row key, and the article id sits in its own column.
                // AUTOINCREMENT keeps each new index above every value used before, even after
                // rows are deleted.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `bookmarked_articles` (`index` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `locale` TEXT NOT NULL)");
                // This unique index makes id unique across the whole table, whatever the locale.
                // Bookmarking article 7 under two locales leaves one row, and the second insert
                // raises a conflict that the calling insert's conflict strategy decides.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_bookmarked_articles_id` ON `bookmarked_articles` (`id`)");
                // Holds only article ids, and the key on id stores each id once.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `viewed_articles` (`id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // The composite key (id, slug) lets one id pair with several slugs. Neither column
                // may be null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `pinned_coins` (`id` INTEGER NOT NULL, `slug` TEXT NOT NULL, PRIMARY KEY(`id`, `slug`))");
                // id is TEXT, not an integer. While foreign keys are on, each purchase must point
                // at an existing portfolio_coins.id. Deleting that coin row removes its purchases
                // through ON DELETE CASCADE. Changing a coin id that purchases still reference is
                // rejected under NO ACTION.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `portfolio_purchases` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `quantity` REAL NOT NULL, `price` REAL NOT NULL, `currency` TEXT NOT NULL, `position` INTEGER NOT NULL, `portfolio_coin_id` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`portfolio_coin_id`) REFERENCES `portfolio_coins`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // This is the parent table of portfolio_purchases, and its TEXT id is what
                // portfolio_coin_id stores. coin_id and position are plain integers with no
                // foreign key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `portfolio_coins` (`id` TEXT NOT NULL, `coin_id` INTEGER NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // Twenty-one columns, every one NOT NULL, keyed by id. A row missing any value,
                // such as max_supply or description, cannot be stored.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `coin_information` (`id` INTEGER NOT NULL, `slug` TEXT NOT NULL, `active` INTEGER NOT NULL, `image` TEXT NOT NULL, `name` TEXT NOT NULL, `symbol` TEXT NOT NULL, `rank` INTEGER NOT NULL, `price_btc` REAL NOT NULL, `price_usd` REAL NOT NULL, `market_cap_usd` REAL NOT NULL, `volume_24h_usd` REAL NOT NULL, `circulating_supply` REAL NOT NULL, `total_supply` REAL NOT NULL, `max_supply` REAL NOT NULL, `percent_change_1h` REAL NOT NULL, `percent_change_24h` REAL NOT NULL, `percent_change_7d` REAL NOT NULL, `currency` TEXT NOT NULL, `price` REAL NOT NULL, `last_update` INTEGER NOT NULL, `description` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // SQLite assigns id and never reuses it. article_id and affiliate_link_id have no
                // foreign keys, so an event row stays after the article or link it names is
                // deleted.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `article_id` INTEGER NOT NULL, `affiliate_link_id` INTEGER NOT NULL, `locale` TEXT NOT NULL, `time` INTEGER NOT NULL, `date` INTEGER NOT NULL)");
                // Same layout and (id, name) composite key as rubrics, so the same duplicate rules
                // apply.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `feedback_themes` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `name_english` TEXT NOT NULL, PRIMARY KEY(`id`, `name`))");
                // Parent of affiliate_links and similar_articles. Deleting an article row cascades
                // to the matching rows in both tables while foreign keys are on.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `articles` (`id` INTEGER NOT NULL, `file_name` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // The key (id, article_id) lets the same link id repeat under different articles.
                // Each row must reference an existing articles.id and is removed when that article
                // is deleted.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `affiliate_links` (`id` INTEGER NOT NULL, `link` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `text` TEXT NOT NULL, `type` TEXT NOT NULL, `article_id` INTEGER NOT NULL, PRIMARY KEY(`id`, `article_id`), FOREIGN KEY(`article_id`) REFERENCES `articles`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Same key and cascade rule as affiliate_links, with only a link column beside
                // them.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `similar_articles` (`id` INTEGER NOT NULL, `link` TEXT NOT NULL, `article_id` INTEGER NOT NULL, PRIMARY KEY(`id`, `article_id`), FOREIGN KEY(`article_id`) REFERENCES `articles`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // The three-part key stores one article id once per locale and rubric pair. For
                // example, (5, 'en', 1) and (5, 'en', 2) are distinct rows. rubric_id has no
                // foreign key to rubrics.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `offline_articles` (`id` INTEGER NOT NULL, `locale` TEXT NOT NULL, `rubric_id` INTEGER NOT NULL, PRIMARY KEY(`id`, `locale`, `rubric_id`))");
                // The key (id, locale) lets the same source id carry a different domain in each
                // locale.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `article_sources` (`id` INTEGER NOT NULL, `domain` TEXT NOT NULL, `locale` TEXT NOT NULL, PRIMARY KEY(`id`, `locale`))");
                // RoomOpenHelper reads this bookkeeping table on later opens to check that the
                // file matches this schema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE against the fixed key 42 keeps exactly one row. The identity
                // string written here has to equal the first string passed to RoomOpenHelper
                // below, or the next open fails the identity check.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e9d9fa044c8d0edabafaca93d9de549b')");
            }

            // Called for a destructive migration, and Room runs createAllTables afterwards. The
            // DROP list has to name every data table from createAllTables. A table left out would
            // keep its old shape, because the later CREATE ... IF NOT EXISTS skips it.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `languages`");
                _db.execSQL("DROP TABLE IF EXISTS `rubrics`");
                _db.execSQL("DROP TABLE IF EXISTS `currencies`");
                _db.execSQL("DROP TABLE IF EXISTS `bookmarked_articles`");
                _db.execSQL("DROP TABLE IF EXISTS `viewed_articles`");
                _db.execSQL("DROP TABLE IF EXISTS `pinned_coins`");
                _db.execSQL("DROP TABLE IF EXISTS `portfolio_purchases`");
                _db.execSQL("DROP TABLE IF EXISTS `portfolio_coins`");
                _db.execSQL("DROP TABLE IF EXISTS `coin_information`");
                _db.execSQL("DROP TABLE IF EXISTS `events`");
                _db.execSQL("DROP TABLE IF EXISTS `feedback_themes`");
                _db.execSQL("DROP TABLE IF EXISTS `articles`");
                _db.execSQL("DROP TABLE IF EXISTS `affiliate_links`");
                _db.execSQL("DROP TABLE IF EXISTS `similar_articles`");
                _db.execSQL("DROP TABLE IF EXISTS `offline_articles`");
                _db.execSQL("DROP TABLE IF EXISTS `article_sources`");
                // Registered callbacks hear about the wipe only after every table is gone.
                // mCallbacks is null when none were added, hence the check.
                if (CryptoNewsDatabase_Impl.this.mCallbacks != null) {
                    for (int i = 0, size = CryptoNewsDatabase_Impl.this.mCallbacks.size(); i < size; i++) {
                        CryptoNewsDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs after createAllTables on a new file. It only forwards to each registered
            // callback's onCreate, in list order.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (CryptoNewsDatabase_Impl.this.mCallbacks != null) {
                    for (int i = 0, size = CryptoNewsDatabase_Impl.this.mCallbacks.size(); i < size; i++) {
                        CryptoNewsDatabase_Impl.this.mCallbacks.get(i).onCreate(_db);
                    }
                }
            }

            // Runs each time the file is opened, after any create or migration step. The order of
            // the three steps below matters.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Points the inherited mDatabase at this handle first, before the invalidation
                // tracker is initialised with it.
                CryptoNewsDatabase_Impl.this.mDatabase = _db;
                _db.execSQL("PRAGMA foreign_keys = ON");
                // Initialises the invalidation tracker on this connection so it can follow writes
                // to the tracked tables. This happens before the user callbacks run.
                CryptoNewsDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (CryptoNewsDatabase_Impl.this.mCallbacks != null) {
                    for (int i = 0, size = CryptoNewsDatabase_Impl.this.mCallbacks.size(); i < size; i++) {
                        CryptoNewsDatabase_Impl.this.mCallbacks.get(i).onOpen(_db);
                    }
                }
            }

            // No extra work runs after a migration completes.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Runs before migration steps. DBUtil.dropFtsSyncTriggers removes any full-text sync
            // triggers Room installed, so migration statements do not fire them.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Builds an expected TableInfo for each of the sixteen tables, reads the live one and
            // compares them with equals. It returns a failed result with both descriptions at the
            // first mismatch, so a report names one table even when several differ. Any change to
            // a CREATE statement above has to be mirrored here, or every open fails validation.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Column arguments start with name, type, notNull, primary-key position and
                // default value. Position 0 means the column is outside the key, and 1 marks the
                // first key column. Each map's capacity matches its column count.
                final HashMap<String, TableInfo.Column> _columnsLanguages = new HashMap<String, TableInfo.Column>(3);
                _columnsLanguages.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsLanguages.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, 1));
                _columnsLanguages.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLanguages = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLanguages = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLanguages = new TableInfo("languages", _columnsLanguages, _foreignKeysLanguages, _indicesLanguages);
                // TableInfo.read describes the live table from SQLite's schema metadata. A missing
                // table reads back with no columns and so never equals the expected one.
                final TableInfo _existingLanguages = TableInfo.read(_db, "languages");
                if (!_infoLanguages.equals(_existingLanguages)) {
                    // The message names the table and its entity class, then prints the expected
                    // and found shapes side by side.
                    return new RoomOpenHelper.ValidationResult(false, "languages(com.pribevik.cryptonews.data.db.Language).\n"
                            + " Expected:\n" + _infoLanguages + "\n"
                            + " Found:\n" + _existingLanguages);
                }
                final HashMap<String, TableInfo.Column> _columnsRubrics = new HashMap<String, TableInfo.Column>(3);
                _columnsRubrics.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                // Key positions trace PRIMARY KEY(`id`, `name`): id is 1, name is 2 and
                // name_english is 0. Swapping 1 and 2 would no longer match the table
                // createAllTables builds.
                _columnsRubrics.put("name", new TableInfo.Column("name", "TEXT", true, 2, null, 1));
                _columnsRubrics.put("name_english", new TableInfo.Column("name_english", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRubrics = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRubrics = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRubrics = new TableInfo("rubrics", _columnsRubrics, _foreignKeysRubrics, _indicesRubrics);
                final TableInfo _existingRubrics = TableInfo.read(_db, "rubrics");
                if (!_infoRubrics.equals(_existingRubrics)) {
                    return new RoomOpenHelper.ValidationResult(false, "rubrics(com.pribevik.cryptonews.data.db.Rubric).\n"
                            + " Expected:\n" + _infoRubrics + "\n"
                            + " Found:\n" + _existingRubrics);
                }
                final HashMap<String, TableInfo.Column> _columnsCurrencies = new HashMap<String, TableInfo.Column>(3);
                // name holds key position 1 because it is the only key column, even though it is
                // TEXT.
                _columnsCurrencies.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, 1));
                _columnsCurrencies.put("symbol", new TableInfo.Column("symbol", "TEXT", true, 0, null, 1));
                _columnsCurrencies.put("price_usd", new TableInfo.Column("price_usd", "REAL", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCurrencies = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCurrencies = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCurrencies = new TableInfo("currencies", _columnsCurrencies, _foreignKeysCurrencies, _indicesCurrencies);
                final TableInfo _existingCurrencies = TableInfo.read(_db, "currencies");
                if (!_infoCurrencies.equals(_existingCurrencies)) {
                    return new RoomOpenHelper.ValidationResult(false, "currencies(com.pribevik.cryptonews.data.db.Currency).\n"
                            + " Expected:\n" + _infoCurrencies + "\n"
                            + " Found:\n" + _existingCurrencies);
                }
                final HashMap<String, TableInfo.Column> _columnsBookmarkedArticles = new HashMap<String, TableInfo.Column>(3);
                // index is the key column at position 1. id carries position 0 and gets its
                // uniqueness from the index added below instead.
                _columnsBookmarkedArticles.put("index", new TableInfo.Column("index", "INTEGER", true, 1, null, 1));
                _columnsBookmarkedArticles.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
                _columnsBookmarkedArticles.put("locale", new TableInfo.Column("locale", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBookmarkedArticles = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBookmarkedArticles = new HashSet<TableInfo.Index>(1);
                // The Index arguments are name, unique flag and column list, matching the CREATE
                // UNIQUE INDEX statement. Renaming the index in only one of the two places fails
                // validation.
                _indicesBookmarkedArticles.add(new TableInfo.Index("index_bookmarked_articles_id", true, Arrays.asList("id")));
                final TableInfo _infoBookmarkedArticles = new TableInfo("bookmarked_articles", _columnsBookmarkedArticles, _foreignKeysBookmarkedArticles, _indicesBookmarkedArticles);
                final TableInfo _existingBookmarkedArticles = TableInfo.read(_db, "bookmarked_articles");
                if (!_infoBookmarkedArticles.equals(_existingBookmarkedArticles)) {
                    return new RoomOpenHelper.ValidationResult(false, "bookmarked_articles(com.pribevik.cryptonews.data.db.BookmarkedArticle).\n"
                            + " Expected:\n" + _infoBookmarkedArticles + "\n"
                            + " Found:\n" + _existingBookmarkedArticles);
                }
                final HashMap<String, TableInfo.Column> _columnsViewedArticles = new HashMap<String, TableInfo.Column>(1);
                // The only column, so the map capacity is 1 and id is key position 1.
                _columnsViewedArticles.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysViewedArticles = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesViewedArticles = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoViewedArticles = new TableInfo("viewed_articles", _columnsViewedArticles, _foreignKeysViewedArticles, _indicesViewedArticles);
                final TableInfo _existingViewedArticles = TableInfo.read(_db, "viewed_articles");
                if (!_infoViewedArticles.equals(_existingViewedArticles)) {
                    return new RoomOpenHelper.ValidationResult(false, "viewed_articles(com.pribevik.cryptonews.data.db.ViewedArticle).\n"
                            + " Expected:\n" + _infoViewedArticles + "\n"
                            + " Found:\n" + _existingViewedArticles);
                }
                final HashMap<String, TableInfo.Column> _columnsPinnedCoins = new HashMap<String, TableInfo.Column>(2);
                _columnsPinnedCoins.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                // slug is key position 2, after id, matching PRIMARY KEY(`id`, `slug`).
                _columnsPinnedCoins.put("slug", new TableInfo.Column("slug", "TEXT", true, 2, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPinnedCoins = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPinnedCoins = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPinnedCoins = new TableInfo("pinned_coins", _columnsPinnedCoins, _foreignKeysPinnedCoins, _indicesPinnedCoins);
                final TableInfo _existingPinnedCoins = TableInfo.read(_db, "pinned_coins");
                if (!_infoPinnedCoins.equals(_existingPinnedCoins)) {
                    return new RoomOpenHelper.ValidationResult(false, "pinned_coins(com.pribevik.cryptonews.data.db.PinnedCoin).\n"
                            + " Expected:\n" + _infoPinnedCoins + "\n"
                            + " Found:\n" + _existingPinnedCoins);
                }
                final HashMap<String, TableInfo.Column> _columnsPortfolioPurchases = new HashMap<String, TableInfo.Column>(7);
                _columnsPortfolioPurchases.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsPortfolioPurchases.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsPortfolioPurchases.put("quantity", new TableInfo.Column("quantity", "REAL", true, 0, null, 1));
                _columnsPortfolioPurchases.put("price", new TableInfo.Column("price", "REAL", true, 0, null, 1));
                _columnsPortfolioPurchases.put("currency", new TableInfo.Column("currency", "TEXT", true, 0, null, 1));
                _columnsPortfolioPurchases.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                _columnsPortfolioPurchases.put("portfolio_coin_id", new TableInfo.Column("portfolio_coin_id", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPortfolioPurchases = new HashSet<TableInfo.ForeignKey>(1);
                // ForeignKey arguments are referenced table, ON DELETE action, ON UPDATE action,
                // local columns and referenced columns. So 'CASCADE' then 'NO ACTION' mirrors ON
                // UPDATE NO ACTION ON DELETE CASCADE, even though the CREATE statement lists them
                // the other way round.
                _foreignKeysPortfolioPurchases.add(new TableInfo.ForeignKey("portfolio_coins", "CASCADE", "NO ACTION",Arrays.asList("portfolio_coin_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesPortfolioPurchases = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPortfolioPurchases = new TableInfo("portfolio_purchases", _columnsPortfolioPurchases, _foreignKeysPortfolioPurchases, _indicesPortfolioPurchases);
                final TableInfo _existingPortfolioPurchases = TableInfo.read(_db, "portfolio_purchases");
                if (!_infoPortfolioPurchases.equals(_existingPortfolioPurchases)) {
                    return new RoomOpenHelper.ValidationResult(false, "portfolio_purchases(com.pribevik.cryptonews.data.db.portfolio.Purchase).\n"
                            + " Expected:\n" + _infoPortfolioPurchases + "\n"
                            + " Found:\n" + _existingPortfolioPurchases);
                }
                final HashMap<String, TableInfo.Column> _columnsPortfolioCoins = new HashMap<String, TableInfo.Column>(3);
                // The TEXT id here is the target of portfolio_purchases.portfolio_coin_id. No
                // foreign key is declared on this side.
                _columnsPortfolioCoins.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsPortfolioCoins.put("coin_id", new TableInfo.Column("coin_id", "INTEGER", true, 0, null, 1));
                _columnsPortfolioCoins.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPortfolioCoins = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPortfolioCoins = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPortfolioCoins = new TableInfo("portfolio_coins", _columnsPortfolioCoins, _foreignKeysPortfolioCoins, _indicesPortfolioCoins);
                final TableInfo _existingPortfolioCoins = TableInfo.read(_db, "portfolio_coins");
                if (!_infoPortfolioCoins.equals(_existingPortfolioCoins)) {
                    return new RoomOpenHelper.ValidationResult(false, "portfolio_coins(com.pribevik.cryptonews.data.db.portfolio.Coin).\n"
                            + " Expected:\n" + _infoPortfolioCoins + "\n"
                            + " Found:\n" + _existingPortfolioCoins);
                }
                // Capacity 21 equals the number of columns put below, and only id is in the key.
                final HashMap<String, TableInfo.Column> _columnsCoinInformation = new HashMap<String, TableInfo.Column>(21);
                _columnsCoinInformation.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsCoinInformation.put("slug", new TableInfo.Column("slug", "TEXT", true, 0, null, 1));
                _columnsCoinInformation.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, 1));
                _columnsCoinInformation.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, 1));
                _columnsCoinInformation.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsCoinInformation.put("symbol", new TableInfo.Column("symbol", "TEXT", true, 0, null, 1));
                _columnsCoinInformation.put("rank", new TableInfo.Column("rank", "INTEGER", true, 0, null, 1));
                _columnsCoinInformation.put("price_btc", new TableInfo.Column("price_btc", "REAL", true, 0, null, 1));
                _columnsCoinInformation.put("price_usd", new TableInfo.Column("price_usd", "REAL", true, 0, null, 1));
                _columnsCoinInformation.put("market_cap_usd", new TableInfo.Column("market_cap_usd", "REAL", true, 0, null, 1));
                _columnsCoinInformation.put("volume_24h_usd", new TableInfo.Column("volume_24h_usd", "REAL", true, 0, null, 1));
                _columnsCoinInformation.put("circulating_supply", new TableInfo.Column("circulating_supply", "REAL", true, 0, null, 1));
                _columnsCoinInformation.put("total_supply", new TableInfo.Column("total_supply", "REAL", true, 0, null, 1));
                _columnsCoinInformation.put("max_supply", new TableInfo.Column("max_supply", "REAL", true, 0, null, 1));
                _columnsCoinInformation.put("percent_change_1h", new TableInfo.Column("percent_change_1h", "REAL", true, 0, null, 1));
                _columnsCoinInformation.put("percent_change_24h", new TableInfo.Column("percent_change_24h", "REAL", true, 0, null, 1));
                _columnsCoinInformation.put("percent_change_7d", new TableInfo.Column("percent_change_7d", "REAL", true, 0, null, 1));
                _columnsCoinInformation.put("currency", new TableInfo.Column("currency", "TEXT", true, 0, null, 1));
                _columnsCoinInformation.put("price", new TableInfo.Column("price", "REAL", true, 0, null, 1));
                _columnsCoinInformation.put("last_update", new TableInfo.Column("last_update", "INTEGER", true, 0, null, 1));
                _columnsCoinInformation.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCoinInformation = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCoinInformation = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCoinInformation = new TableInfo("coin_information", _columnsCoinInformation, _foreignKeysCoinInformation, _indicesCoinInformation);
                final TableInfo _existingCoinInformation = TableInfo.read(_db, "coin_information");
                if (!_infoCoinInformation.equals(_existingCoinInformation)) {
                    return new RoomOpenHelper.ValidationResult(false, "coin_information(com.pribevik.cryptonews.data.db.portfolio.CoinInformation).\n"
                            + " Expected:\n" + _infoCoinInformation + "\n"
                            + " Found:\n" + _existingCoinInformation);
                }
                final HashMap<String, TableInfo.Column> _columnsEvents = new HashMap<String, TableInfo.Column>(7);
                // id carries key position 1. The AUTOINCREMENT clause is not among the properties
                // this TableInfo compares.
                _columnsEvents.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsEvents.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                _columnsEvents.put("article_id", new TableInfo.Column("article_id", "INTEGER", true, 0, null, 1));
                _columnsEvents.put("affiliate_link_id", new TableInfo.Column("affiliate_link_id", "INTEGER", true, 0, null, 1));
                _columnsEvents.put("locale", new TableInfo.Column("locale", "TEXT", true, 0, null, 1));
                _columnsEvents.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                _columnsEvents.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysEvents = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesEvents = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoEvents = new TableInfo("events", _columnsEvents, _foreignKeysEvents, _indicesEvents);
                final TableInfo _existingEvents = TableInfo.read(_db, "events");
                if (!_infoEvents.equals(_existingEvents)) {
                    return new RoomOpenHelper.ValidationResult(false, "events(com.pribevik.cryptonews.data.db.Event).\n"
                            + " Expected:\n" + _infoEvents + "\n"
                            + " Found:\n" + _existingEvents);
                }
                final HashMap<String, TableInfo.Column> _columnsFeedbackThemes = new HashMap<String, TableInfo.Column>(3);
                _columnsFeedbackThemes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                // Same positions as rubrics: id 1, name 2, name_english 0.
                _columnsFeedbackThemes.put("name", new TableInfo.Column("name", "TEXT", true, 2, null, 1));
                _columnsFeedbackThemes.put("name_english", new TableInfo.Column("name_english", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFeedbackThemes = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFeedbackThemes = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFeedbackThemes = new TableInfo("feedback_themes", _columnsFeedbackThemes, _foreignKeysFeedbackThemes, _indicesFeedbackThemes);
                final TableInfo _existingFeedbackThemes = TableInfo.read(_db, "feedback_themes");
                if (!_infoFeedbackThemes.equals(_existingFeedbackThemes)) {
                    return new RoomOpenHelper.ValidationResult(false, "feedback_themes(com.pribevik.cryptonews.data.db.FeedbackTheme).\n"
                            + " Expected:\n" + _infoFeedbackThemes + "\n"
                            + " Found:\n" + _existingFeedbackThemes);
                }
                final HashMap<String, TableInfo.Column> _columnsArticles = new HashMap<String, TableInfo.Column>(2);
                // articles has no foreign keys itself. The children declare theirs pointing back
                // at its id.
                _columnsArticles.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsArticles.put("file_name", new TableInfo.Column("file_name", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysArticles = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesArticles = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoArticles = new TableInfo("articles", _columnsArticles, _foreignKeysArticles, _indicesArticles);
                final TableInfo _existingArticles = TableInfo.read(_db, "articles");
                if (!_infoArticles.equals(_existingArticles)) {
                    return new RoomOpenHelper.ValidationResult(false, "articles(com.pribevik.cryptonews.data.db.article.Article).\n"
                            + " Expected:\n" + _infoArticles + "\n"
                            + " Found:\n" + _existingArticles);
                }
                final HashMap<String, TableInfo.Column> _columnsAffiliateLinks = new HashMap<String, TableInfo.Column>(7);
                _columnsAffiliateLinks.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsAffiliateLinks.put("link", new TableInfo.Column("link", "TEXT", true, 0, null, 1));
                _columnsAffiliateLinks.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsAffiliateLinks.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
                _columnsAffiliateLinks.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, 1));
                _columnsAffiliateLinks.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                // article_id is both the foreign-key column and key position 2, matching PRIMARY
                // KEY(`id`, `article_id`).
                _columnsAffiliateLinks.put("article_id", new TableInfo.Column("article_id", "INTEGER", true, 2, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAffiliateLinks = new HashSet<TableInfo.ForeignKey>(1);
                // Same argument order as the portfolio foreign key: delete action CASCADE, update
                // action NO ACTION, local article_id, referenced id.
                _foreignKeysAffiliateLinks.add(new TableInfo.ForeignKey("articles", "CASCADE", "NO ACTION",Arrays.asList("article_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesAffiliateLinks = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAffiliateLinks = new TableInfo("affiliate_links", _columnsAffiliateLinks, _foreignKeysAffiliateLinks, _indicesAffiliateLinks);
                final TableInfo _existingAffiliateLinks = TableInfo.read(_db, "affiliate_links");
                if (!_infoAffiliateLinks.equals(_existingAffiliateLinks)) {
                    return new RoomOpenHelper.ValidationResult(false, "affiliate_links(com.pribevik.cryptonews.data.db.article.AffiliateLink).\n"
                            + " Expected:\n" + _infoAffiliateLinks + "\n"
                            + " Found:\n" + _existingAffiliateLinks);
                }
                final HashMap<String, TableInfo.Column> _columnsSimilarArticles = new HashMap<String, TableInfo.Column>(3);
                _columnsSimilarArticles.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsSimilarArticles.put("link", new TableInfo.Column("link", "TEXT", true, 0, null, 1));
                _columnsSimilarArticles.put("article_id", new TableInfo.Column("article_id", "INTEGER", true, 2, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSimilarArticles = new HashSet<TableInfo.ForeignKey>(1);
                // Identical foreign key to the one on affiliate_links, so deleting an article
                // clears rows from both child tables.
                _foreignKeysSimilarArticles.add(new TableInfo.ForeignKey("articles", "CASCADE", "NO ACTION",Arrays.asList("article_id"), Arrays.asList("id")));
                final HashSet<TableInfo.Index> _indicesSimilarArticles = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSimilarArticles = new TableInfo("similar_articles", _columnsSimilarArticles, _foreignKeysSimilarArticles, _indicesSimilarArticles);
                final TableInfo _existingSimilarArticles = TableInfo.read(_db, "similar_articles");
                if (!_infoSimilarArticles.equals(_existingSimilarArticles)) {
                    return new RoomOpenHelper.ValidationResult(false, "similar_articles(com.pribevik.cryptonews.data.db.article.SimilarArticle).\n"
                            + " Expected:\n" + _infoSimilarArticles + "\n"
                            + " Found:\n" + _existingSimilarArticles);
                }
                final HashMap<String, TableInfo.Column> _columnsOfflineArticles = new HashMap<String, TableInfo.Column>(3);
                _columnsOfflineArticles.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsOfflineArticles.put("locale", new TableInfo.Column("locale", "TEXT", true, 2, null, 1));
                // Positions 1, 2 and 3 give the key order (id, locale, rubric_id), exactly as in
                // the CREATE statement.
                _columnsOfflineArticles.put("rubric_id", new TableInfo.Column("rubric_id", "INTEGER", true, 3, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineArticles = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesOfflineArticles = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoOfflineArticles = new TableInfo("offline_articles", _columnsOfflineArticles, _foreignKeysOfflineArticles, _indicesOfflineArticles);
                final TableInfo _existingOfflineArticles = TableInfo.read(_db, "offline_articles");
                if (!_infoOfflineArticles.equals(_existingOfflineArticles)) {
                    return new RoomOpenHelper.ValidationResult(false, "offline_articles(com.pribevik.cryptonews.data.db.OfflineArticle).\n"
                            + " Expected:\n" + _infoOfflineArticles + "\n"
                            + " Found:\n" + _existingOfflineArticles);
                }
                final HashMap<String, TableInfo.Column> _columnsArticleSources = new HashMap<String, TableInfo.Column>(3);
                _columnsArticleSources.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsArticleSources.put("domain", new TableInfo.Column("domain", "TEXT", true, 0, null, 1));
                // locale is listed third among the columns yet holds key position 2. Position
                // follows the PRIMARY KEY clause (id, locale), not the order of columns.
                _columnsArticleSources.put("locale", new TableInfo.Column("locale", "TEXT", true, 2, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysArticleSources = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesArticleSources = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoArticleSources = new TableInfo("article_sources", _columnsArticleSources, _foreignKeysArticleSources, _indicesArticleSources);
                final TableInfo _existingArticleSources = TableInfo.read(_db, "article_sources");
                if (!_infoArticleSources.equals(_existingArticleSources)) {
                    return new RoomOpenHelper.ValidationResult(false, "article_sources(com.pribevik.cryptonews.data.db.ArticleSource).\n"
                            + " Expected:\n" + _infoArticleSources + "\n"
                            + " Found:\n" + _existingArticleSources);
                }
                // Reached only when all sixteen tables matched, so the open continues with no
                // message.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "e9d9fa044c8d0edabafaca93d9de549b", "11402af7eae817efcaace29aa26a4933");
        // The RoomOpenHelper is installed as the SQLite callback, so the factory's helper calls
        // back into it for create, upgrade and open events. A null configuration.name gives an
        // in-memory database.
        final SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openHelper);
        return configuration.sqliteOpenHelperFactory.create(builder.build());
    }

    /**
     * Gives the tracker the exact tables to watch. A table added to the schema but left out of
     * this list would not notify observers when its rows change.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no full-text shadow tables and no views built on
        // these tables.
        final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "languages","rubrics","currencies","bookmarked_articles","viewed_articles","pinned_coins","portfolio_purchases","portfolio_coins","coin_information","events","feedback_themes","articles","affiliate_links","similar_articles","offline_articles","article_sources");
    }

    /**
     * Empties every data table in one transaction, then checkpoints and compacts the file.
     * room_master_table is not in the delete list, so the schema identity survives and the next
     * open still validates.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the builder allowed main-thread queries,
        // because the deletes and VACUUM block until finished.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // API 21 and above can defer foreign-key checks inside the transaction. Older versions
        // switch foreign keys off instead.
        boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
        try {
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = FALSE");
            }
            super.beginTransaction();
            if (_supportsDeferForeignKeys) {
                // Postpones constraint checks until commit, so deleting parents and children in
                // any order cannot fail midway. By commit, every referencing row is gone as well.
                _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            }
            // The list has to cover every data table from createAllTables. A table left out would
            // keep its rows after clearing.
            _db.execSQL("DELETE FROM `languages`");
            _db.execSQL("DELETE FROM `rubrics`");
            _db.execSQL("DELETE FROM `currencies`");
            _db.execSQL("DELETE FROM `bookmarked_articles`");
            _db.execSQL("DELETE FROM `viewed_articles`");
            _db.execSQL("DELETE FROM `pinned_coins`");
            _db.execSQL("DELETE FROM `portfolio_purchases`");
            _db.execSQL("DELETE FROM `portfolio_coins`");
            _db.execSQL("DELETE FROM `coin_information`");
            _db.execSQL("DELETE FROM `events`");
            _db.execSQL("DELETE FROM `feedback_themes`");
            _db.execSQL("DELETE FROM `articles`");
            _db.execSQL("DELETE FROM `affiliate_links`");
            _db.execSQL("DELETE FROM `similar_articles`");
            _db.execSQL("DELETE FROM `offline_articles`");
            _db.execSQL("DELETE FROM `article_sources`");
            // Marks success only after all sixteen deletes. If one throws, endTransaction in the
            // finally block rolls every delete back.
            super.setTransactionSuccessful();
        } finally {
            // Runs on success and failure alike, committing or rolling back the transaction begun
            // above.
            super.endTransaction();
            if (!_supportsDeferForeignKeys) {
                _db.execSQL("PRAGMA foreign_keys = TRUE");
            }
            // A full WAL checkpoint copies logged pages into the main file before VACUUM. The
            // returned cursor is closed at once because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Double-checked lazy creation. The unlocked read returns an existing DAO without taking the
     * lock. Otherwise the null check is repeated under synchronized(this), so two racing first
     * callers build only one CoinInformationDaoImpl. Every getter below follows the same pattern
     * with its own field.
     */
    @Override
    public CoinInformationDao coinInformationDao() {
        if (coinInformationDao != null) {
            return coinInformationDao;
        } else {
            synchronized(this) {
                if(coinInformationDao == null) {
                    coinInformationDao = new CoinInformationDaoImpl(this);
                }
                return coinInformationDao;
            }
        }
    }

    /**
     * The lock is this database instance, shared by all getters, so first-time calls to different
     * getters wait for one another.
     */
    @Override
    public BookmarkedArticleDao bookmarkedArticleDao() {
        if (bookmarkedArticleDao != null) {
            return bookmarkedArticleDao;
        } else {
            synchronized(this) {
                if(bookmarkedArticleDao == null) {
                    bookmarkedArticleDao = new BookmarkedArticleDaoImpl(this);
                }
                return bookmarkedArticleDao;
            }
        }
    }

    /**
     * Nothing in this class resets the field once set, so each later call returns the same
     * CurrencyDao.
     */
    @Override
    public CurrencyDao currencyDao() {
        if (currencyDao != null) {
            return currencyDao;
        } else {
            synchronized(this) {
                if(currencyDao == null) {
                    currencyDao = new CurrencyDaoImpl(this);
                }
                return currencyDao;
            }
        }
    }

    @Override
    public PinnedCoinDao pinnedCoinDao() {
        if (pinnedCoinDao != null) {
            return pinnedCoinDao;
        } else {
            synchronized(this) {
                if(pinnedCoinDao == null) {
                    pinnedCoinDao = new PinnedCoinDaoImpl(this);
                }
                return pinnedCoinDao;
            }
        }
    }

    @Override
    public FeedbackThemeDao feedbackThemeDao() {
        if (feedbackThemeDao != null) {
            return feedbackThemeDao;
        } else {
            synchronized(this) {
                if(feedbackThemeDao == null) {
                    feedbackThemeDao = new FeedbackThemeDaoImpl(this);
                }
                return feedbackThemeDao;
            }
        }
    }

    /**
     * The second null check inside the lock covers a thread that lost the race. It returns the
     * EventDaoImpl the winner already stored rather than building another.
     */
    @Override
    public EventDao eventDao() {
        if (eventDao != null) {
            return eventDao;
        } else {
            synchronized(this) {
                if(eventDao == null) {
                    eventDao = new EventDaoImpl(this);
                }
                return eventDao;
            }
        }
    }

    @Override
    public ArticleDao articleDao() {
        if (articleDao != null) {
            return articleDao;
        } else {
            synchronized(this) {
                if(articleDao == null) {
                    articleDao = new ArticleDaoImpl(this);
                }
                return articleDao;
            }
        }
    }

    @Override
    public AffiliateLinkDao affiliateLinkDao() {
        if (affiliateLinkDao != null) {
            return affiliateLinkDao;
        } else {
            synchronized(this) {
                if(affiliateLinkDao == null) {
                    affiliateLinkDao = new AffiliateLinkDaoImpl(this);
                }
                return affiliateLinkDao;
            }
        }
    }

    @Override
    public RubricDao rubricDao() {
        if (rubricDao != null) {
            return rubricDao;
        } else {
            synchronized(this) {
                if(rubricDao == null) {
                    rubricDao = new RubricDaoImpl(this);
                }
                return rubricDao;
            }
        }
    }

    /**
     * Each implementation receives this database instance in its constructor, and no other
     * argument is passed.
     */
    @Override
    public PortfolioPurchaseDao portfolioPurchaseDao() {
        if (portfolioPurchaseDao != null) {
            return portfolioPurchaseDao;
        } else {
            synchronized(this) {
                if(portfolioPurchaseDao == null) {
                    portfolioPurchaseDao = new PortfolioPurchaseDaoImpl(this);
                }
                return portfolioPurchaseDao;
            }
        }
    }

    @Override
    public ArticleSourceDao articleSourceDao() {
        if (articleSourceDao != null) {
            return articleSourceDao;
        } else {
            synchronized(this) {
                if(articleSourceDao == null) {
                    articleSourceDao = new ArticleSourceDaoImpl(this);
                }
                return articleSourceDao;
            }
        }
    }

    @Override
    public PortfolioCoinDao portfolioCoinDao() {
        if (portfolioCoinDao != null) {
            return portfolioCoinDao;
        } else {
            synchronized(this) {
                if(portfolioCoinDao == null) {
                    portfolioCoinDao = new PortfolioCoinDaoImpl(this);
                }
                return portfolioCoinDao;
            }
        }
    }

    @Override
    public OfflineArticleDao offlineArticleDao() {
        if (offlineArticleDao != null) {
            return offlineArticleDao;
        } else {
            synchronized(this) {
                if(offlineArticleDao == null) {
                    offlineArticleDao = new OfflineArticleDaoImpl(this);
                }
                return offlineArticleDao;
            }
        }
    }

    /**
     * Follows the same lazy, single-instance pattern as the getters above, with languageDao as its
     * own cache field.
     */
    @Override
    public LanguageDao languageDao() {
        if (languageDao != null) {
            return languageDao;
        } else {
            synchronized(this) {
                if(languageDao == null) {
                    languageDao = new LanguageDaoImpl(this);
                }
                return languageDao;
            }
        }
    }
}
