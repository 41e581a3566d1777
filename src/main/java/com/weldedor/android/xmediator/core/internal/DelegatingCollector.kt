/*
 * Forwards every NetworkInfoSource call to a ConnectivityInfoProvider that it creates itself, so
 * callers get that provider's behaviour without building it.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application

internal class DelegatingCollector: NetworkInfoSource {
    /**
     * Created once per collector, so collectInfo, attach and close all reach this same instance.
     */
    private val delegate: NetworkInfoSource = ConnectivityInfoProvider()

    override fun collectInfo(
        infoLevel: InfoLevel
    ): Map<String, Any?> {
        return delegate.collectInfo(infoLevel)
    }

    override fun attach(
        application: Application
    ) {
        return delegate.attach(application)
    }

    override fun close() {
        return delegate.close()
    }
}
