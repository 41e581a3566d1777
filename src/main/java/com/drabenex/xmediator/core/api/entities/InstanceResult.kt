package com.drabenex.xmediator.core.api.entities

import kotlin.time.Duration

/**
 * Defines the result of a xMediator provider instance used during the load step.
 */
sealed class InstanceResult {

    /**
     * Provider identifier.
     */
    abstract val information: InstanceInformation

    /**
     * Unused provider.
     *
     * @property information Provider identifier
     */
    data class Unused(override val information: InstanceInformation) : InstanceResult()

    /**
     * Attempted provider.
     *
     * @property latencyInMillis Time until the provider loaded the ad, as a represented Long in milliseconds.
     */
    sealed class Attempted : InstanceResult() {
        /**
         * A whole number of milliseconds, for callers that do not use kotlin.time.Duration.
         */
        abstract val latencyInMillis: Long
    }

    /**
     * A successful provider load attempt.
     *
     * @property information Provider identifier.
     * @property latency Time until the provider loaded the ad.
     */
    data class Success(
        override val information: InstanceInformation,
        val latency: Duration,
        val subNetworkName: String?,
        val creativeId: String?,
        val ecpm: Float,
        val mediation: String,
        val adNetwork: String,
    ) : Attempted() {

        @Deprecated(
            message = "This field is deprecated and will be removed in a future release. Please use adNetwork instead.",
            replaceWith = ReplaceWith(expression = "adNetwork")
        )
        /**
         * Copied from information.name when the object is built, so it is excluded from equals,
         * copy and componentN.
         */
        val networkName: String = information.name

        /**
         * Truncates toward zero, so a latency of 1.9 ms reports 1.
         */
        override val latencyInMillis: Long
            get() = latency.inWholeMilliseconds

        /**
         * Final and written by hand so the deprecated networkName, a body property, stays out of
         * the text; the data class version would list only constructor properties anyway, but this
         * fixes the format for subclasses.
         */
        final override fun toString(): String {
            return "Success(information=$information, latency=$latency, subNetworkName=$subNetworkName, " +
                "creativeId=$creativeId, ecpm=$ecpm, mediation=$mediation, adNetwork=$adNetwork)"
        }

        /**
         * Combines the constructor properties in declaration order with the usual factor 31;
         * nullable fields count as 0 when null, and networkName is left out since it is derived
         * from information.
         */
        override fun hashCode(): Int {
            var result = information.hashCode()
            result = 31 * result + latency.hashCode()
            result = 31 * result + (subNetworkName?.hashCode() ?: 0)
            result = 31 * result + (creativeId?.hashCode() ?: 0)
            result = 31 * result + ecpm.hashCode()
            result = 31 * result + mediation.hashCode()
            result = 31 * result + adNetwork.hashCode()
            return result
        }
    }

    /**
     * A failed provider load attempt.
     *
     * @property information provider identifier.
     * @property latency Time until the provider loaded the ad.
     * @property error error that occurred for this failed provider.
     */
    data class Failure(
        override val information: InstanceInformation,
        val latency: Duration,
        val error: InstanceError,
    ) : Attempted() {

        /**
         * Same truncation as Success: 2500 microseconds gives 2 milliseconds.
         */
        override val latencyInMillis: Long
            get() = latency.inWholeMilliseconds
    }
}
