/*
 * Abstract Room database that exposes the health event DAO and keeps one shared, nullable,
 * reassignable instance in its companion.
 */
package com.drabenex.xmediator.healthcheck.infrastructure.database

import androidx.room.RoomDatabase
import com.weldedor.android.xmediator.core.internal.HealthEventDao

abstract class HealthCheckDatabase : RoomDatabase() {

    abstract fun healthCheckDao(): HealthEventDao

    companion object {
        var instance: HealthCheckDatabase? = null
    }


}
