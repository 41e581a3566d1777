/*
 * Deletes events of one type older than a timestamp inside a Room transaction, using the DAO's
 * shared delete statement.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class EventDeleteCallable implements Callable<Unit> {

    public final long timestamp;
    public final int type;
    public final EventRoomDao dao;

    @Override
    public final Unit call() {
        SupportSQLiteStatement statement = this.dao.deleteStatement.acquire();
        // Bind order matches the SQL: the first placeholder is the timestamp and the second is the
        // type.
        statement.bindLong(1, this.timestamp);
        statement.bindLong(2, (long)this.type);

        Unit result;
        try {
            this.dao.database.beginTransaction();

            try {
                statement.executeUpdateDelete();
                // Marking success before endTransaction commits the delete; if executeUpdateDelete
                // throws, endTransaction rolls it back and the exception propagates.
                this.dao.database.setTransactionSuccessful();
                result = Unit.INSTANCE;
            } finally {
                this.dao.database.endTransaction();
            }
        } finally {
            // Releasing in the outer finally returns the shared statement even when the
            // transaction fails.
            this.dao.deleteStatement.release(statement);
        }

        return result;
    }

    public EventDeleteCallable(EventRoomDao dao, long timestamp, int type) {
        this.dao = dao;
        this.timestamp = timestamp;
        this.type = type;
    }
}
