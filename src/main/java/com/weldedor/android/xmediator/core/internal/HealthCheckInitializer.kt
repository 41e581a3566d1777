/*
 * Opens the shared health-check Room database, creating it on first use, and hands every
 * registered event dispatcher a tracker built over it.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application
import androidx.room.Room
import com.drabenex.xmediator.healthcheck.infrastructure.database.HealthCheckDatabase

class HealthCheckInitializer(private val application: Application) {

    suspend fun initialize() {
        // Reuses the stored instance; otherwise builds one under a lock and stores it. Destructive
        // migration drops the stored data on a schema change.
        val database = HealthCheckDatabase.instance ?: synchronized(HealthCheckDatabase) {
            Room.databaseBuilder(application.applicationContext, HealthCheckDatabase::class.java, "healthcheck_db")
                .fallbackToDestructiveMigration()
                .build()
                .also { HealthCheckDatabase.instance = it }
        }
        val tracker = HealthEventTracker(database)

        // Each dispatch is awaited in turn, in registry order.
        EventDispatcherRegistry.dispatchers.forEach { dispatcher ->
            dispatcher.dispatch(tracker)
        }
    }
}
