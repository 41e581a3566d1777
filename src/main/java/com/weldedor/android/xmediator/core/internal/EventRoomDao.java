/*
 * Room-backed HealthEventDao over the events table. Each method wraps its work in a Callable and
 * passes it to CoroutinesRoom.execute, so the caller suspends on the continuation. Inserts and
 * deletes run as write transactions through the insertion adapter and delete statement built once
 * in the constructor. The count reads without a transaction.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import com.drabenex.xmediator.healthcheck.infrastructure.database.HealthCheckDatabase;

import kotlin.coroutines.Continuation;

public final class EventRoomDao implements HealthEventDao {
   public final RoomDatabase database;
   public final EventInsertionAdapter insertAdapter;
   public final EventDeleteStatement deleteStatement;

   public EventRoomDao(HealthCheckDatabase database) {
      this.database = database;
      this.insertAdapter = new EventInsertionAdapter(database);
      this.deleteStatement = new EventDeleteStatement(database);
   }

   @Override
   public final Object insert(HealthCheckQuery event, Continuation continuation) {
      return CoroutinesRoom.execute(this.database, true, new EventInsertCallable(this, event), continuation);
   }

   @Override
   public final Object deleteOlderThan(int type, long timestamp, Continuation continuation) {
      // The callable takes the timestamp before the type, the reverse of this method's parameters.
      return CoroutinesRoom.execute(this.database, true, new EventDeleteCallable(this, timestamp, type), continuation);
   }

   @Override
   public final Object countByType(int type, Continuation continuation) {
      String sql = "SELECT COUNT(*) FROM events WHERE type=?";
      // Acquired from Room's query pool with one argument slot; EventCountQuery releases it after
      // it runs.
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
      int argIndex = 1;
      statement.bindLong(argIndex, (long)type);
      // false means no transaction; the cancellation signal lets coroutine cancellation abort the
      // running query.
      return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new EventCountQuery(this, statement), continuation);
   }
}
