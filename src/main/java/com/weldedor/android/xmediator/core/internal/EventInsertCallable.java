/*
 * Inserts one event through the DAO's insertion adapter inside a Room transaction.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class EventInsertCallable implements Callable<Unit> {
    public final HealthCheckQuery event;
    public final EventRoomDao dao;

    @Override
    public final Unit call() {
        this.dao.database.beginTransaction();

        try {
            this.dao.insertAdapter.insert(this.event);
            // If insert throws, success is never set, so endTransaction in finally rolls back and
            // the exception reaches the caller.
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
        }

    }

    public EventInsertCallable(EventRoomDao dao, HealthCheckQuery event) {
        this.dao = dao;
        this.event = event;
    }
}
