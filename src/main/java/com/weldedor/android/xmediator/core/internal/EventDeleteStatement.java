/*
 * Reusable delete statement for the events table, compiled once and shared through the DAO.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.room.SharedSQLiteStatement;

import com.drabenex.xmediator.healthcheck.infrastructure.database.HealthCheckDatabase;

public final class EventDeleteStatement extends SharedSQLiteStatement {
    public EventDeleteStatement(HealthCheckDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // Two placeholders: the timestamp bound first, then the type; every id matched by the
        // subquery is deleted.
        return "delete from  events \n                        where id IN (\n                            select id from events \n                            where timestamp < ? and type = ?\n                            order by timestamp desc)";
    }
}
