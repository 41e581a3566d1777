/*
 * Implements waterfall result data access over a Room database. Inserts go through
 * WaterfallResultInsertAdapter, and pruning goes through the two shared delete statements. Each
 * read builds a RoomSQLiteQuery and binds its arguments on the calling side, then runs it through
 * CoroutinesRoom.execute. Writes run inside explicit transactions, so a failing step rolls back.
 * Reads map cursor columns by fixed position to WaterfallResult2 rows or to a single nullable
 * Long. Every method takes a Continuation and returns Object, the Kotlin suspend calling
 * convention, so the value is delivered through the continuation or returned directly.
 */
package com.weldedor.android.xmediator.core.internal;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drabenex.xmediator.core.infrastructure.room.XMediatorDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class WaterfallResultDaoImpl implements WaterfallResultDao {
    /**
     * Every method runs against this one database; the helpers below are built on the same
     * instance, so their statements execute inside the transactions it begins.
     */
    public final RoomDatabase database;
    public final WaterfallResultInsertAdapter insertAdapter;
    /**
     * Shared prepared statements; acquiring and releasing them around each use lets Room hand out
     * the same compiled statement whenever it is free.
     */
    public final DeleteOldWaterfallResultsStatement deleteWaterfallResultsStatement;
    public final DeleteOldImpressionDetailsStatement deleteImpressionDetailsStatement;

    /**
     * All helpers are created once per DAO from the same database and reused by every call.
     */
    public WaterfallResultDaoImpl(final XMediatorDatabase __db) {
        this.database = __db;
        this.insertAdapter = new WaterfallResultInsertAdapter(__db);
        this.deleteWaterfallResultsStatement = new DeleteOldWaterfallResultsStatement(__db);
        this.deleteImpressionDetailsStatement = new DeleteOldImpressionDetailsStatement(__db);
    }

    /**
     * Runs the insert with the transaction flag set to true and completes with Unit once the row
     * is written.
     */
    @Override
    public Object insert(final WaterfallResult waterfallResult,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // beginTransaction must come before the insert and endTransaction must run in
                // finally; if the insert throws before setTransactionSuccessful, for example an
                // ABORT on a duplicate id, the row is rolled back.
                database.beginTransaction();
                try {
                    insertAdapter.insert(waterfallResult);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Prunes waterfall_results to at most limit rows at or after timestamp; the method takes limit
     * first, but the SQL binds timestamp first and limit second.
     */
    @Override
    public Object deleteWaterfallResults(final int limit, final long timestamp,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The shared statement is released in the outer finally, after endTransaction has
                // committed or rolled back, so it goes back to the pool even when the delete
                // throws.
                final SupportSQLiteStatement _stmt = deleteWaterfallResultsStatement.acquire();
                // Index 1 is the cutoff and index 2 the row limit, matching the query's
                // placeholders; with limit 50 and a cutoff one day back, at most 50 rows from the
                // last day remain.
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, timestamp);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, limit);
                try {
                    // The transaction sits inside the acquire and release pair, so the delete
                    // either commits as a whole or leaves the table untouched.
                    database.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    deleteWaterfallResultsStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Follows the same pattern as deleteWaterfallResults but targets impression_details, a table
     * this DAO otherwise never inserts into or reads.
     */
    @Override
    public Object deleteImpressionDetails(final int limit, final long timestamp,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Binding order is the same as in the other delete: cutoff timestamp at index 1,
                // row limit at index 2.
                final SupportSQLiteStatement _stmt = deleteImpressionDetailsStatement.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, timestamp);
                _argIndex = 2;
                _stmt.bindLong(_argIndex, limit);
                try {
                    database.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    deleteImpressionDetailsStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Returns the ecpm values for one ad unit at or after timestamp, oldest first; cursor mapping
     * is handed to EcpmQueryCallable together with this DAO and the bound statement.
     */
    @Override
    public Object getEcpmsSince(final long timestamp, final String adUnit,
            final Continuation $completion) {
        final String _sql = "select ecpm from waterfall_results where ad_unit = ? and timestamp >= ? order by timestamp asc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null adUnit is bound as SQL NULL, and because ad_unit = NULL is never true in SQL, the
        // query then matches no rows; the same holds for every lookup below.
        if (adUnit == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, adUnit);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, timestamp);
        // The cancellation signal lets Room abort the query if the calling coroutine is cancelled,
        // and false means no transaction is opened for this read.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new EcpmQueryCallable(this, _statement), $completion);
    }

    /**
     * Returns up to limit of the most recent results for one ad unit, newest first, each as a
     * WaterfallResult2 holding ecpm, network, session counter and timestamp.
     */
    @Override
    public Object getRecentResults(final String adUnit, final int limit,
            final Continuation<? super List<WaterfallResult2>> $completion) {
        // The column order in this select fixes the cursor indexes 0 to 3 used below; changing the
        // select list without updating those constants would misread the columns.
        final String _sql = "select ecpm, network, session_counter, timestamp from waterfall_results where ad_unit = ? order by timestamp desc limit ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (adUnit == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, adUnit);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, limit);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<WaterfallResult2>>() {
            @Override
            public List<WaterfallResult2> call() throws Exception {
                // Passing false for the copy flag makes the loop read the live cursor directly.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfEcpm = 0;
                    final int _cursorIndexOfNetwork = 1;
                    final int _cursorIndexOfSessionCounter = 2;
                    final int _cursorIndexOfTimestamp = 3;
                    // Presizing to the row count avoids regrowth, and no rows gives an empty list,
                    // not null.
                    final List<WaterfallResult2> _result = new ArrayList<WaterfallResult2>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final float _item_1;
                        _item_1 = _cursor.getFloat(_cursorIndexOfEcpm);
                        final String _item_2;
                        // network is nullable, so NULL is checked explicitly before getString; the
                        // other three columns are read with primitive getters and no null check.
                        if (_cursor.isNull(_cursorIndexOfNetwork)) {
                            _item_2 = null;
                        } else {
                            _item_2 = _cursor.getString(_cursorIndexOfNetwork);
                        }
                        final long _item_3;
                        _item_3 = _cursor.getLong(_cursorIndexOfSessionCounter);
                        final long _item_4;
                        _item_4 = _cursor.getLong(_cursorIndexOfTimestamp);
                        final WaterfallResult2 _item = new WaterfallResult2(_item_1, _item_2, _item_3, _item_4);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing the cursor and releasing the query in finally returns the pooled
                    // RoomSQLiteQuery even when mapping throws, so the statement must not be
                    // touched afterwards.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Returns results for one ad unit whose session counter lies in the half-open window from
     * current minus lookBack up to, but not including, current, oldest first; with current 10 and
     * lookBack 3, only sessions 7, 8 and 9 match.
     */
    @Override
    public Object getResultsInSessionRange(final String adUnit, final long currentSessionCounter,
            final int sessionLookBack,
            final Continuation<? super List<WaterfallResult2>> $completion) {
        final String _sql = "select ecpm, network, session_counter, timestamp from waterfall_results where ad_unit = ? and session_counter >= (? - ?) and session_counter < ? order by timestamp asc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (adUnit == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, adUnit);
        }
        // currentSessionCounter is bound twice, at indexes 2 and 4, because the SQL uses it for
        // both the lower-bound subtraction and the upper bound; a lookBack of 0 makes the window
        // empty.
        _argIndex = 2;
        _statement.bindLong(_argIndex, currentSessionCounter);
        _argIndex = 3;
        _statement.bindLong(_argIndex, sessionLookBack);
        _argIndex = 4;
        _statement.bindLong(_argIndex, currentSessionCounter);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<WaterfallResult2>>() {
            @Override
            public List<WaterfallResult2> call() throws Exception {
                // Rows are mapped exactly as in getRecentResults, using the same column positions
                // and the same nullable network column.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfEcpm = 0;
                    final int _cursorIndexOfNetwork = 1;
                    final int _cursorIndexOfSessionCounter = 2;
                    final int _cursorIndexOfTimestamp = 3;
                    final List<WaterfallResult2> _result = new ArrayList<WaterfallResult2>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final float _item_1;
                        _item_1 = _cursor.getFloat(_cursorIndexOfEcpm);
                        final String _item_2;
                        if (_cursor.isNull(_cursorIndexOfNetwork)) {
                            _item_2 = null;
                        } else {
                            _item_2 = _cursor.getString(_cursorIndexOfNetwork);
                        }
                        final long _item_3;
                        _item_3 = _cursor.getLong(_cursorIndexOfSessionCounter);
                        final long _item_4;
                        _item_4 = _cursor.getLong(_cursorIndexOfTimestamp);
                        final WaterfallResult2 _item = new WaterfallResult2(_item_1, _item_2, _item_3, _item_4);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Reads the session counter of the newest row across all ad units; it yields null both when
     * the table is empty and when that column is NULL.
     */
    @Override
    public Object getLastSessionCounter(final Continuation<? super Long> $completion) {
        final String _sql = "select session_counter from waterfall_results order by timestamp desc limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final Long _result;
                    // A false moveToFirst means the table has no rows, which maps to null rather
                    // than 0.
                    if (_cursor.moveToFirst()) {
                        final Long _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Counts the rows of one session for one ad unit; unlike the other lookups, the session
     * counter is bound first and the ad unit second.
     */
    @Override
    public Object countResultsForSession(final long sessionCounter, final String adUnit,
            final Continuation<? super Long> $completion) {
        final String _sql = "select count(*) from waterfall_results where session_counter = ? and ad_unit = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, sessionCounter);
        _argIndex = 2;
        if (adUnit == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, adUnit);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final Long _result;
                    // count(*) returns one row, so a session with no matching results yields 0,
                    // not null.
                    if (_cursor.moveToFirst()) {
                        final Long _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Returns at most limit results of one session for one ad unit, oldest first; with limit 5 it
     * yields the first five waterfalls recorded in that session.
     */
    @Override
    public Object getResultsForSession(final String adUnit, final long sessionCounter,
            final int limit,
            final Continuation<? super List<WaterfallResult2>> $completion) {
        final String _sql = "select ecpm, network, session_counter, timestamp from waterfall_results where ad_unit = ? and session_counter = ? order by timestamp asc limit ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (adUnit == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, adUnit);
        }
        // Index 2 takes the session counter and index 3 the limit, following the placeholder order
        // in the query.
        _argIndex = 2;
        _statement.bindLong(_argIndex, sessionCounter);
        _argIndex = 3;
        _statement.bindLong(_argIndex, limit);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<WaterfallResult2>>() {
            @Override
            public List<WaterfallResult2> call() throws Exception {
                // Rows are mapped exactly as in getRecentResults, using the same column positions
                // and the same nullable network column.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfEcpm = 0;
                    final int _cursorIndexOfNetwork = 1;
                    final int _cursorIndexOfSessionCounter = 2;
                    final int _cursorIndexOfTimestamp = 3;
                    final List<WaterfallResult2> _result = new ArrayList<WaterfallResult2>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final float _item_1;
                        _item_1 = _cursor.getFloat(_cursorIndexOfEcpm);
                        final String _item_2;
                        if (_cursor.isNull(_cursorIndexOfNetwork)) {
                            _item_2 = null;
                        } else {
                            _item_2 = _cursor.getString(_cursorIndexOfNetwork);
                        }
                        final long _item_3;
                        _item_3 = _cursor.getLong(_cursorIndexOfSessionCounter);
                        final long _item_4;
                        _item_4 = _cursor.getLong(_cursorIndexOfTimestamp);
                        final WaterfallResult2 _item = new WaterfallResult2(_item_1, _item_2, _item_3, _item_4);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Returns the newest timestamp for one ad unit, or null when that unit has no rows.
     */
    @Override
    public Object getLastTimestamp(final String adUnit, final Continuation<? super Long> $completion) {
        final String _sql = "select timestamp from waterfall_results where ad_unit = ? order by timestamp desc limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (adUnit == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, adUnit);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final Long _result;
                    // With no matching row, moveToFirst is false and the caller receives null,
                    // which tells it apart from a stored timestamp of 0.
                    if (_cursor.moveToFirst()) {
                        final Long _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }
}
