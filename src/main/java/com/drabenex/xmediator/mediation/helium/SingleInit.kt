/*
 * Starts Chartboost Mediation once, through Chartboost Core, and keeps whether that succeeded in a
 * single flag. initialize turns the SDK's completion callback into a suspending result on the main
 * dispatcher. On success it sets the flag and subscribes the impression data handler before the
 * caller resumes. On failure the flag stays as it was, so a later call can try again.
 */
package com.drabenex.xmediator.mediation.helium

import android.content.Context
import com.chartboost.core.ChartboostCore
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.mediation.helium.entities.ChartboostMediationImpressionDataHandler
import com.drabenex.xmediator.mediation.helium.entities.HeliumInitParams
import com.drabenex.xmediator.mediation.helium.utils.helium
import kotlinx.coroutines.Dispatchers

/** The one initialization of Chartboost Mediation (through Chartboost Core), shared by the Helium networks. */
internal object SingleInit {
    /**
     * Written from the SDK callback and read by isInitialized, which may run on another thread.
     */
    @Volatile
    private var initialized = false

    suspend fun isInitialized(): Either<AdapterLoadError, Boolean> = success(initialized)

    /**
     * The app id comes from the parsed init params. The SDK call is made on Dispatchers.Main.
     */
    suspend fun initialize(context: Context, initParams: HeliumInitParams): Either<AdapterLoadError, Unit> =
        wrapCallback(Dispatchers.Main) { continuation ->
            ChartboostCore.initializeSdk(context, initParams.appId) { error ->
                if (error == null) {
                    // The flag is set before resuming, so a caller that continues after success
                    // already sees true.
                    initialized = true
                    // Impression data is only subscribed after a successful start.
                    ChartboostMediationImpressionDataHandler.subscribe()
                    continuation.resume(success(Unit))
                } else {
                    // The SDK's error message goes only to the log; the caller gets the generic
                    // Initialization error.
                    XMediatorLogger.error(Category.helium) { "Init failed: ${error.message}" }
                    continuation.resume(error(AdapterLoadError.Initialization))
                }
            }
        }
}
