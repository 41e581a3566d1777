/*
 * Initializes the demand-only IronSource SDK from the network's params and records the app key it
 * succeeded with. isInitialized compares a new app key against that record. initialize first reads
 * the bidding toggles, then waits on the main thread for the SDK's init callback.
 */
package com.drabenex.xmediator.mediation.ironsource.init

import android.content.Context
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.wrapCallback
import com.ironsource.mediationsdk.IronSource
import kotlinx.coroutines.Dispatchers

/**
 * The stored context is the application context, taken inside the init callback.
 */
internal data class IronSourceInitParams(val appKey: String, val applicationContext: Context)

/** Initializes the demand-only SDK once per app key; the last successful params give the bidding token's context. */
internal class IronSourceInitializer {
    @Volatile
    var lastInitParams: IronSourceInitParams? = null
        private set

    /**
     * A missing, empty or whitespace-only key gives null, which both entry points turn into
     * InvalidConfiguration.
     */
    private fun appKeyOf(params: Map<String, Any?>): String? = params["app_key"]?.toString()?.takeIf { it.isNotBlank() }

    fun isInitialized(params: Map<String, Any?>, applicationContext: Context): Either<AdapterLoadError, Boolean> {
        val appKey = appKeyOf(params) ?: return error(AdapterLoadError.InvalidConfiguration)
        // Only the app key is compared; the context argument is not used.
        return success(lastInitParams?.appKey == appKey)
    }

    suspend fun initialize(params: Map<String, Any?>, applicationContext: Context): Either<AdapterLoadError, Unit> {
        val appKey = appKeyOf(params) ?: return error(AdapterLoadError.InvalidConfiguration)
        // Toggles are set from these params before the SDK is started.
        IronSourceToggles.readFrom(params)
        return wrapCallback(Dispatchers.Main) { continuation ->
            IronSource.initISDemandOnly(applicationContext, appKey) {
                // Recorded only inside the callback, so isInitialized stays false until the SDK
                // reports back.
                lastInitParams = IronSourceInitParams(appKey, applicationContext.applicationContext)
                continuation.resume(success(Unit))
            }
        }
    }
}
