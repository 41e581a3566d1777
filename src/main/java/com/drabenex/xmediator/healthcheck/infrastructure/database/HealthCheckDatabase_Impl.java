/*
 * Provides the Room database behind HealthCheckDatabase, with one schema version, a single events
 * table and a DAO created on first use. createOpenHelper wires a RoomOpenHelper delegate that
 * creates or drops the table and forwards create, open and destructive-migration events to any
 * registered callbacks. On open it stores the connection and starts the invalidation tracker,
 * which watches only events. clearAllTables empties events inside a transaction and must run off
 * the main thread. healthCheckDao builds one EventRoomDao and returns that same instance on every
 * later call.
 */
package com.drabenex.xmediator.healthcheck.infrastructure.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.weldedor.android.xmediator.core.internal.EventRoomDao;
import com.weldedor.android.xmediator.core.internal.HealthEventDao;

/**
 * The database Room.databaseBuilder looks up for HealthCheckDatabase: schema version 1 with the
 * table the DAO's statements use, events.
 */
public final class HealthCheckDatabase_Impl extends HealthCheckDatabase {
    /**
     * Written into Room's master table when the tables are created and passed to RoomOpenHelper,
     * which compares it with the stored value when an existing file is opened.
     */
    private static final String IDENTITY_HASH = "healthcheck-1";
    /**
     * Volatile so that the unlocked first read in healthCheckDao sees a DAO another thread has
     * fully published.
     */
    private volatile HealthEventDao _healthEventDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase db) {
                // AUTOINCREMENT assigns id, so rows are inserted without one; extra_data is the
                // only column that may be null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `extra_data` TEXT, `timestamp` INTEGER NOT NULL)");
                // Creates Room's master table and records the identity hash, so later opens can
                // check the schema against it.
                db.execSQL(RoomMasterTable.CREATE_QUERY);
                db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase db) {
                // Only events exists, so dropping it clears the whole schema before callbacks are
                // told of the destructive migration.
                db.execSQL("DROP TABLE IF EXISTS `events`");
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
                // The connection is stored first, so the invalidation tracker and the callbacks
                // run against an open database.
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
        // The factory from the builder picks the SQLite implementation; a null name in the
        // configuration gives an in-memory database.
        return config.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only events is tracked, so observers are notified only of writes to that table.
        return new InvalidationTracker(this, "events");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, because the delete does disk I/O.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // The transaction makes the delete all-or-nothing: endTransaction in finally rolls back if
        // setTransactionSuccessful was not reached.
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `events`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public HealthEventDao healthCheckDao() {
        // Double-checked locking: once the DAO is set this read returns without locking, and the
        // second check under the lock stops two threads from each building one.
        if (_healthEventDao != null) {
            return _healthEventDao;
        }
        synchronized (this) {
            if (_healthEventDao == null) {
                _healthEventDao = new EventRoomDao(this);
            }
            return _healthEventDao;
        }
    }
}
