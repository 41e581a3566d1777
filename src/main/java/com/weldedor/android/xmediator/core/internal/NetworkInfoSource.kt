package com.weldedor.android.xmediator.core.internal

import android.app.Application

/**
 * One provider of device and app information for AdapterRegistry.
 */
internal interface NetworkInfoSource : AutoCloseable {
    /**
     * infoLevel decides how much information the map carries; values may be null.
     */
    fun collectInfo(infoLevel: InfoLevel): Map<String, Any?>

    fun attach(application: Application)

    override fun close()
}
