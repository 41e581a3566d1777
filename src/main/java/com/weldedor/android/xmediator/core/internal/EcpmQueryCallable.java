/*
 * Runs a Room query on the dao's database and returns the float in the first column of each row,
 * in cursor order.
 */
package com.weldedor.android.xmediator.core.internal;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads the ecpm column (column 0) of every row of the dao's query, in row order.
 */
public final class EcpmQueryCallable implements Callable<List<Float>> {
    public final WaterfallResultDaoImpl dao;
    public final RoomSQLiteQuery query;

    public EcpmQueryCallable(WaterfallResultDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final List<Float> call() {
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            // Sized to the row count, so the list need not grow.
            List<Float> result = new ArrayList<Float>(cursor.getCount());
            while (cursor.moveToNext()) {
                result.add(cursor.getFloat(0));
            }
            return result;
        } finally {
            cursor.close();
            this.query.release();
        }
    }
}
