/*
 * Declares the Room database that exposes the waterfall-result DAO, with a shared nullable
 * instance slot and an IO-dispatcher coroutine scope in its companion.
 */
package com.drabenex.xmediator.core.infrastructure.room

import androidx.room.RoomDatabase
import com.weldedor.android.xmediator.core.internal.WaterfallResultDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal abstract class XMediatorDatabase : RoomDatabase() {

    abstract fun dao(): WaterfallResultDao

    companion object {
        var instance: XMediatorDatabase? = null
        private val scope = CoroutineScope(Dispatchers.IO)
    }
}
