/*
 * Reports adapter statuses for the Helium mediation network when any request targets it and a
 * toggle allows it. provideFor runs on the io dispatcher and returns an empty list if the toggle
 * is off or no request matches. Otherwise findChartboostAdapters builds a fixed list of two or
 * three entries, chosen by a second toggle. Each entry is found by reflection: loading the adapter
 * class shows it is present, then a version constant is read from the BuildConfig of the same
 * package. Lookup failures become MissingAdapter statuses rather than propagating.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus

import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import com.weldedor.android.xmediator.core.internal.BidRequest
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import com.weldedor.android.xmediator.core.internal.ThrowableFormatter
import kotlinx.coroutines.withContext

internal class HeliumAdaptersNetworkStatusProvider(private val coroutineDispatchers: CoroutineDispatchers) : NetworkStatusProvider {
    override suspend fun provideFor(requests: List<BidRequest>): List<NetworkStatus> = withContext(coroutineDispatchers.io) {
        // The toggle is checked before the requests are scanned; both gates give an empty list, so
        // callers that flatten provider results add nothing.
        if (!XMediatorToggles.debuggingSuiteHeliumAdapters) {
            return@withContext emptyList()
        }
        if (!containsHelium(requests)) {
            return@withContext emptyList()
        }

        findChartboostAdapters()
    }

    private fun containsHelium(requests: List<BidRequest>): Boolean {
        // A request matches either by a substring of its class name or by an exact name; an empty
        // request list never matches.
        return requests.any { it.classname.contains("XMediatorHeliumMediationNetwork") || it.name == "chartboost_mediation" }
    }

    private fun findChartboostAdapters(): List<NetworkStatus> {
        // The second toggle only appends a third entry; the first two entries and their order are
        // the same in both branches.
        return if (XMediatorToggles.isDebuggingSuiteHeliumMetaAdapterEnabled) {
            listOf(
                findAdapter(
                    "ChartboostViaHelium",
                    "com.chartboost.mediation.chartboostadapter",
                    "ChartboostAdapter",
                    "CHARTBOOST_MEDIATION_CHARTBOOST_ADAPTER_VERSION",
                ),
                findAdapter(
                    "GoogleBiddingViaHelium",
                    "com.chartboost.mediation.googlebiddingadapter",
                    "GoogleBiddingAdapter",
                    "CHARTBOOST_MEDIATION_GOOGLE_BIDDING_ADAPTER_VERSION",
                ),
                findAdapter(
                    "MetaAudienceViaHelium",
                    "com.chartboost.mediation.metaaudiencenetworkadapter",
                    "MetaAudienceNetworkAdapter",
                    "CHARTBOOST_MEDIATION_META_AUDIENCE_NETWORK_ADAPTER_VERSION",
                ),
            )
        } else {
            listOf(
                findAdapter(
                    "ChartboostViaHelium",
                    "com.chartboost.mediation.chartboostadapter",
                    "ChartboostAdapter",
                    "CHARTBOOST_MEDIATION_CHARTBOOST_ADAPTER_VERSION",
                ),
                findAdapter(
                    "GoogleBiddingViaHelium",
                    "com.chartboost.mediation.googlebiddingadapter",
                    "GoogleBiddingAdapter",
                    "CHARTBOOST_MEDIATION_GOOGLE_BIDDING_ADAPTER_VERSION",
                ),
            )
        }
    }

    private fun findAdapter(name: String, packageName: String, className: String, sdkVersionVariableName: String): NetworkStatus {
        return try {
            // The loaded class is discarded; only its presence matters. A ClassNotFoundException
            // goes to the first catch and yields MissingAdapter without a detail message.
            Class.forName("$packageName.$className")
            // getBuildConfigVersion catches its own exceptions, so an adapter whose class exists
            // but whose version cannot be read is still Successful, with "Unknown" as its version.
            val adapterVersion = getBuildConfigVersion(
                name,
                packageName,
                sdkVersionVariableName,
            )
            // The one display name serves as both network and adapter name, and the one
            // BuildConfig value fills both sdkVersion and adapterVersion.
            NetworkStatus.Successful(networkName = name, adapterName = name, sdkVersion = adapterVersion, adapterVersion = adapterVersion)
        } catch (e: ClassNotFoundException) {
            XMediatorLogger.debug(Category.debuggingSuite) { "$name adapter not found. Message: ${e.message}" }
            NetworkStatus.MissingAdapter(networkName = name, adapterName = name)
        } catch (e: Exception) {
            XMediatorLogger.warning(Category.debuggingSuite) {
                ThrowableFormatter.format(e, StringBuilder().append(name).append(" adapter retrieval error. Message: "))
            }
            NetworkStatus.MissingAdapter(
                networkName = name,
                adapterName = name,
                detailMessage = "Failed to retrieve adapter info.",
            )
        }
    }

    private fun getBuildConfigVersion(name: String, packageName: String, variableName: String): String {
        return try {
            // getField finds only public fields, and get(null) requires a static one. A missing
            // class or field, or a value that is not a String, falls into the catch and returns
            // "Unknown".
            val buildConfigClass = Class.forName("$packageName.BuildConfig")
            val field = buildConfigClass.getField(variableName)
            field.get(null) as String
        } catch (e: Exception) {
            XMediatorLogger.warning(Category.debuggingSuite) {
                ThrowableFormatter.format(e, StringBuilder("Failed to retrieve ").append(name).append(" SDK version. Message: "))
            }
            "Unknown"
        }
    }
}
