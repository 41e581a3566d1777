/*
 * Builds the open helper through a RoomOpenHelper delegate that creates or drops the two tables
 * and relays create, open and destructive-migration events to the registered RoomDatabase
 * callbacks. On open it stores the database and starts the invalidation tracker over the same two
 * tables. The DAO is built on first request and reused, and clearAllTables empties both tables in
 * one transaction.
 */
package com.drabenex.xmediator.core.infrastructure.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.weldedor.android.xmediator.core.internal.WaterfallResultDao;
import com.weldedor.android.xmediator.core.internal.WaterfallResultDaoImpl;

/**
 * The database Room.databaseBuilder looks up for XMediatorDatabase: schema version 1 with the
 * tables the DAO's statements use, waterfall_results and impression_details.
 */
public final class XMediatorDatabase_Impl extends XMediatorDatabase {
    /**
     * RoomOpenHelper writes this into room_master_table on create and compares it on each open, so
     * a stored hash that differs makes Room reject the database.
     */
    private static final String IDENTITY_HASH = "xmediator-stats-1";
    /**
     * Volatile so the unlocked read in dao() sees a fully built instance.
     */
    private volatile WaterfallResultDao _waterfallResultDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase db) {
                // Every column is NOT NULL; AUTOINCREMENT keeps ids of deleted rows from being
                // handed out again.
                db.execSQL("CREATE TABLE IF NOT EXISTS `waterfall_results` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ad_unit` TEXT NOT NULL, `ad_type` TEXT NOT NULL, `network` TEXT NOT NULL, `session_counter` INTEGER NOT NULL, `ecpm` REAL NOT NULL, `latency` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `impression_details` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL)");
                db.execSQL(RoomMasterTable.CREATE_QUERY);
                db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase db) {
                // Runs when Room falls back to destructive migration; callbacks hear of it only
                // after both tables are gone.
                db.execSQL("DROP TABLE IF EXISTS `waterfall_results`");
                db.execSQL("DROP TABLE IF EXISTS `impression_details`");
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback _callback : mCallbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback _callback : mCallbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase db) {
                // Stores the open database and sets up the tracker on it before any callback sees
                // the database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback _callback : mCallbacks) {
                        _callback.onOpen(db);
                    }
                }
            }
        }, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // These names must match the created tables; a table left out would not notify observers
        // of its changes.
        return new InvalidationTracker(this, "waterfall_results", "impression_details");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless main-thread queries were allowed.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes commit together; if either throws, endTransaction runs without
            // setTransactionSuccessful and rolls both back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `waterfall_results`");
            _db.execSQL("DELETE FROM `impression_details`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public WaterfallResultDao dao() {
        // Double-checked locking: the fast path skips the lock, and the check inside it stops two
        // threads each creating an implementation.
        if (_waterfallResultDao != null) {
            return _waterfallResultDao;
        }
        synchronized (this) {
            if (_waterfallResultDao == null) {
                _waterfallResultDao = new WaterfallResultDaoImpl(this);
            }
            return _waterfallResultDao;
        }
    }
}
