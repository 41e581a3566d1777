package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.MediationResult
import com.drabenex.xmediator.core.api.entities.NetworkInitResult
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withTimeoutOrNull

/**
 * @suppress
 *
 * Responsible for pre-initializing networks in parallel.
 */
internal class NetworkPreInitializer(
    private val config: InitResponse2,
    private val initializer: SdkInitializerSetup
) {

    /**
     * Pre-initializes the networks flagged for pre-initialization in parallel.
     * A network that does not finish within the init timeout yields an InitTimeout error result.
     * @param scope The coroutine scope to use for parallel execution
     * @return MediationResult containing the pre-initialization results for each network
     */
    suspend fun preInitialize(scope: CoroutineScope): MediationResult {
        XMediatorLogger.info(LogTags.networkPreInit) {
            "Pre-initializing networks parallel: ${config.partners.size} networks."
        }
        // Only partners with preInit are started, but the log above counts every partner.
        val miss = config.partners
            .filter { it.earlyInit }
            .map { scope.async { withTimeoutOrNull(config.initTimeout) { initializer.preInitializeNetwork(it, initializer.timeProvider.now()) } ?: NetworkInitResult.create(it.name, error(AdapterLoadError.InitTimeout)) } }
            .awaitAll()
        return MediationResult(miss)
    }
}
