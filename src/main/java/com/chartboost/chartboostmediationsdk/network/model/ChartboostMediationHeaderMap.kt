package com.chartboost.chartboostmediationsdk.network.model

import com.chartboost.chartboostmediationsdk.ChartboostMediationSdk
import com.chartboost.core.ChartboostCore

/**
 * A helper class that stores values for standard HTTP header information.
 * This provides a common interface for building headers that serve a similar function for our networking stack.
 */
internal sealed class ChartboostMediationHeaderMap : HashMap<String, String>() {

    /**
     * Basic header information for making a request that is related to App configuration.
     *
     * @param initHash The app initialization hash.
     * @param appSetId The unique user ID.
     * @param appId The Chartboost Mediation app ID.
     */
    data class ChartboostMediationAppConfigHeaderMap (
        val initHash: String,
        val appSetId: String,
        val appId: String,
    ) : ChartboostMediationHeaderMap() {
        /**
         * Builds the header values using the provided params as well as some
         * information gathered from [ChartboostMediationSdk] and [ChartboostCore].
         */
        init {
            // The header values come from the parameters plus the SDK and Core environment at
            // construction time, so later changes there are not reflected. A null session
            // identifier is sent as an empty string so that every value in the map stays non-null.
            putAll(
                mapOf(
                    "x-mediation-app-id" to appId,
                    "x-mediation-idfv" to appSetId,
                    "x-mediation-session-id" to (ChartboostCore.analyticsEnvironment.appSessionIdentifier ?: ""),
                    "x-mediation-sdk-version" to ChartboostMediationSdk.version,
                    "x-mediation-device-os" to ChartboostCore.analyticsEnvironment.osName,
                    "x-mediation-device-os-version" to ChartboostCore.analyticsEnvironment.osVersion,
                    "x-mediation-sdk-init-hash" to initHash,
                )
            )

            // The debug header is added only in test mode, after the standard headers. Its value
            // is the SDK-wide app ID, not the appId parameter, so the two headers can carry
            // different IDs.
            @Suppress("KotlinConstantConditions")
            if (ChartboostMediationSdk.chartboostMediationInternal.testMode)
                put("x-mediation-debug", ChartboostMediationSdk.chartboostMediationInternal.appId)
        }
    }

    /**
     * Header information for making a queue request.
     *
     * @param queueId The queue ID associated with the request.
     * @param appSetId The unique user ID to use.
     * @param adType The ad type of the current ad unit.
     * @param appId The Chartboost Mediation app ID.
     */
    data class ChartboostQueueRequestMediationHeaderMap (
        val queueId: String,
        val appSetId: String,
        val adType: String,
        val appId: String
    ) : ChartboostMediationHeaderMap() {
        /**
         * Builds the header values using the provided params as well as some
         * information gathered from [ChartboostMediationSdk] and [ChartboostCore].
         */
        init {
            // Queue requests carry the queue ID and ad type but no init hash. Entries are copied
            // into this map when the object is built.
            putAll(
                mapOf(
                    "x-mediation-session-id" to (ChartboostCore.analyticsEnvironment.appSessionIdentifier ?: ""),
                    "x-mediation-idfv" to appSetId,
                    "x-mediation-queue-id" to queueId,
                    "x-mediation-ad-type" to adType,
                    "x-mediation-app-id" to appId,
                    "x-mediation-sdk-version" to ChartboostMediationSdk.version,
                    "x-mediation-device-os" to ChartboostCore.analyticsEnvironment.osName,
                    "x-mediation-device-os-version" to ChartboostCore.analyticsEnvironment.osVersion,
                )
            )

            @Suppress("KotlinConstantConditions")
            if (ChartboostMediationSdk.chartboostMediationInternal.testMode)
                put("x-mediation-debug", ChartboostMediationSdk.chartboostMediationInternal.appId)
        }
    }

    /**
     * Header information for making a bidding request.
     *
     * @param rateLimit The rate limit reset value.
     * @param loadId The load ID associated with the bid request.
     * @param appSetId The unique user ID to use.
     * @param adType The ad type of the current ad unit.
     * @param appId The Chartboost Mediation app ID.
     */
    data class ChartboostBidRequestMediationHeaderMap (
        val rateLimit: String,
        val loadId: String,
        val appSetId: String,
        val adType: String,
        val appId: String
    ) : ChartboostMediationHeaderMap() {
        /**
         * Builds the header values using the provided params as well as some
         * information gathered from [ChartboostMediationSdk] and [ChartboostCore].
         */
        init {
            // The rate limit reset value is forwarded as the caller's string, with no parsing or
            // range check here.
            putAll(
                mapOf(
                    "x-mediation-session-id" to (ChartboostCore.analyticsEnvironment.appSessionIdentifier ?: ""),
                    "x-mediation-idfv" to appSetId,
                    "x-mediation-load-id" to loadId,
                    "x-mediation-ratelimit-reset" to rateLimit,
                    "x-mediation-ad-type" to adType,
                    "x-mediation-app-id" to appId,
                    "x-mediation-sdk-version" to ChartboostMediationSdk.version,
                    "x-mediation-device-os" to ChartboostCore.analyticsEnvironment.osName,
                    "x-mediation-device-os-version" to ChartboostCore.analyticsEnvironment.osVersion,
                )
            )

            // As with the other header types, this header is present only while test mode is on.
            @Suppress("KotlinConstantConditions")
            if (ChartboostMediationSdk.chartboostMediationInternal.testMode)
            put("x-mediation-debug", ChartboostMediationSdk.chartboostMediationInternal.appId)
        }
    }

    /**
     * Header information for making requests during the lifecycle of an ad.
     *  E.g., show, click.
     *
     * @param loadId The load id associated with the request, may be invalid or unavailable.
     * @param appSetId The unique user ID to use.
     * @param queueId The queue id associated with the request, may be unavailable.
     * @param adType The ad type of the current ad unit.
     * @param appId The Chartboost Mediation app ID.
     */
    data class ChartboostMediationAdLifecycleHeaderMap (
        val loadId: String?,
        val appSetId: String,
        val queueId: String? = null,
        val adType: String,
        val appId: String
    ) : ChartboostMediationHeaderMap() {
        /**
         * Unlike the other header types, the load and queue IDs are optional here, so their
         * headers are left out when the IDs are null.
         */
        init {
            // The receiver of apply is a read-only Map, which has no put. Each put below therefore
            // resolves to this header map, and the temporary empty map is discarded.
            mapOf<String, String>().apply {
                put("x-mediation-app-id", appId)
                put("x-mediation-ad-type", adType)
                put("x-mediation-idfv", appSetId)
                put("x-mediation-session-id", ChartboostCore.analyticsEnvironment.appSessionIdentifier ?: "")
                put("x-mediation-sdk-version", ChartboostMediationSdk.version)
                put("x-mediation-device-os", ChartboostCore.analyticsEnvironment.osName)
                put("x-mediation-device-os-version", ChartboostCore.analyticsEnvironment.osVersion)
                // The leading dollar sign is escaped, so it is sent literally and no template is
                // expanded.
                put("x-mediation-sdk-version-short-git-hash", "\$c50eb95ad")

                // These headers might be invalid or unavailable, therefore we are only adding them
                // To the map if they are not null.
                loadId?.let { put("x-mediation-load-id", it) }
                // A null ID leaves its header out entirely rather than sending an empty value. An
                // ID that is present is sent even if it is empty.
                queueId?.let { put("x-mediation-queue-id", it) }
            }

            @Suppress("KotlinConstantConditions")
            if (ChartboostMediationSdk.chartboostMediationInternal.testMode)
                // The test-mode debug header is put after the lifecycle headers, using the
                // SDK-wide app ID.
                put("x-mediation-debug", ChartboostMediationSdk.chartboostMediationInternal.appId)
        }
    }
}
