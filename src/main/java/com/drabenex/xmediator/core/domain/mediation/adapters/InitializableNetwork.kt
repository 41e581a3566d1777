package com.drabenex.xmediator.core.domain.mediation.adapters

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import java.lang.ref.WeakReference

/**
 * A network the core creates by class name (it needs a no-arg constructor) and initializes with
 * the server's params before creating adapters.
 */
interface InitializableNetwork {
    /**
     * A failed check comes back as an AdapterLoadError, not as false.
     */
    suspend fun isInitialized(
        params: Map<String, Any?>,
        applicationContext: Context
    ): Either<AdapterLoadError, Boolean>

    /**
     * The activity is held weakly and may be gone; only the application context is sure to exist.
     */
    suspend fun initialize(
        params: Map<String, Any?>,
        applicationContext: Context,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, Unit>
}
