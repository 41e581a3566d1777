/*
 * Supplies a reusable SQL delete for impression_details that keeps only the newest rows at or
 * after a cutoff timestamp, up to a row limit, and removes the rest.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.room.SharedSQLiteStatement;

import com.drabenex.xmediator.core.infrastructure.room.XMediatorDatabase;

public final class DeleteOldImpressionDetailsStatement extends SharedSQLiteStatement {
    public DeleteOldImpressionDetailsStatement(final XMediatorDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        // Parameter 1 is the cutoff and parameter 2 the limit; rows older than the cutoff are
        // always deleted, and with limit 100 only the 100 newest qualifying rows survive.
        final String query = "delete from  impression_details \n                        where id NOT IN (\n                            select id from impression_details \n                            where timestamp >= ?\n                            order by timestamp desc limit ?)";
        return query;
    }
}
