/*
 * Binds a WaterfallResult to an insert into waterfall_results, with one placeholder per column in
 * a fixed order, for use by Room's insertion adapter.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drabenex.xmediator.core.infrastructure.room.XMediatorDatabase;

public final class WaterfallResultInsertAdapter extends EntityInsertionAdapter<WaterfallResult> {
    public WaterfallResultInsertAdapter(final XMediatorDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) binds an id of 0 as NULL, so a new entity does not insert a literal 0 key;
        // any other id is inserted as given, and OR ABORT makes a duplicate fail the statement.
        return "INSERT OR ABORT INTO `waterfall_results` (`id`,`ad_unit`,`ad_type`,`network`,`session_counter`,`ecpm`,`latency`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(final SupportSQLiteStatement statement, final WaterfallResult entity) {
        // Indexes 1 to 8 must follow the column list in createQuery: placementId goes to ad_unit,
        // and the three string fields bind NULL when absent.
        statement.bindLong(1, entity.id);
        if (entity.placementId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.placementId);
        }
        if (entity.adType == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.adType);
        }
        if (entity.network == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.network);
        }
        statement.bindLong(5, entity.sessionCounter);
        statement.bindDouble(6, entity.ecpm);
        statement.bindLong(7, entity.latency);
        statement.bindLong(8, entity.timestamp);
    }
}
