/*
 * Models the outcome of one bid for an instance. A bid is either unused, or a timed result that is
 * a success carrying price and creative data or a failure carrying an InstanceError.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InstanceError
import kotlin.time.Duration

internal sealed class Bid2 {

    abstract val information: InternalInstanceInformation

    /**
     * Only Success and Failure carry a latency; Unused has none.
     */
    sealed class TimedResult : Bid2() {
        abstract val latency: Duration
    }

    data class Unused(override val information: InternalInstanceInformation) : Bid2()

    data class Success(
        override val information: InternalInstanceInformation,
        override val latency: Duration,
        val subNetwork: String?,
        val creativeId: String?,
        val ecpm: Float,
        val mapping: MediationNetworkMapping,
    ) : TimedResult() {
        /**
         * Picks the network name to report, then renames it through mapping.networks when the map
         * has an entry for it. The sub-network is used only if information.reportSubNetwork is set
         * and subNetwork is non-null; otherwise instanceName is used. For example, with
         * reportSubNetwork true and subNetwork null, instanceName is used and passes through
         * unchanged if the map lacks it.
         */
        val mappedNetwork: String
            get() {
                val network = if (information.reportSubNetwork) {
                    subNetwork ?: information.instanceName
                } else {
                    information.instanceName
                }
                return mapping.networks[network] ?: network
            }
    }

    data class Failure(
        override val information: InternalInstanceInformation,
        override val latency: Duration,
        val error: InstanceError,
    ) : TimedResult()
}
