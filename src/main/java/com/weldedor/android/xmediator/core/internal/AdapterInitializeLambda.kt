package com.weldedor.android.xmediator.core.internal

import android.app.Application

internal class AdapterInitializeLambda(
    private val application: Application,
) {

    /**
     * Attaches the registered info sources in registry order; an exception from one stops
     * the rest.
     */
    operator fun invoke() {
        AdapterRegistry
            .allLoggers
            .forEach { it.attach(application) }
    }
}
