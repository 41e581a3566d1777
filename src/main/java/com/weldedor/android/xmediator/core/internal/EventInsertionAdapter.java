/*
 * Room insertion adapter that binds a HealthCheckQuery to one row of the events table.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drabenex.xmediator.healthcheck.infrastructure.database.HealthCheckDatabase;

public final class EventInsertionAdapter extends EntityInsertionAdapter<HealthCheckQuery> {
   public EventInsertionAdapter(HealthCheckDatabase database) {
      super(database);
   }

   @Override
   public final String createQuery() {
      // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new rowid; INSERT OR ABORT
      // fails the statement on a constraint conflict.
      return "INSERT OR ABORT INTO `events` (`id`,`type`,`extra_data`,`timestamp`) VALUES (nullif(?, 0),?,?,?)";
   }

   @Override
   public final void bind(SupportSQLiteStatement statement, HealthCheckQuery event) {
      statement.bindLong(1, event.id);
      statement.bindLong(2, (long)event.type);
      // A null extra data value is bound as SQL NULL rather than passed to bindString.
      if (event.extraData == null) {
         statement.bindNull(3);
      } else {
         statement.bindString(3, event.extraData);
      }

      statement.bindLong(4, event.timestamp);
   }
}
