/*
 * Runs a prepared Room query and returns the first column of the first row as an Integer, or null
 * when there are no rows or that value is SQL NULL.
 */
package com.weldedor.android.xmediator.core.internal;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public final class EventCountQuery implements Callable<Integer> {
    public final RoomSQLiteQuery query;
    public final EventRoomDao dao;

    @Override
    public final Integer call() {
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);

        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : null;
        } finally {
            // Closing the cursor and releasing the pooled query in finally happens even if reading
            // throws; the query must not be used after this.
            cursor.close();
            this.query.release();
        }
    }

    public EventCountQuery(EventRoomDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }
}
