/*
 * Reports the status of a single adapter, MetaViaAdMob, whenever an injected toggle allows it,
 * without regard to the requests. Reflection on the adapter class decides whether it is present.
 * The SDK version and the adapter version are then read from two different BuildConfig classes,
 * and each falls back to "Unknown" on its own. A missing adapter class gives MissingAdapter, and
 * any other failure gives MissingAdapter with a detail message.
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

internal class MetaViaAdMobNetworkStatusProvider(
    private val coroutineDispatchers: CoroutineDispatchers,
    private val isMetaViaAdMobDebugEnabled: () -> Boolean = { XMediatorToggles.isMetaViaAdMobDebugEnabled },
) : NetworkStatusProvider {
    override suspend fun provideFor(requests: List<BidRequest>): List<NetworkStatus> = withContext(coroutineDispatchers.io) {
        // The adapter is reported regardless of the requests
        if (!isMetaViaAdMobDebugEnabled()) {
            return@withContext emptyList()
        }
        // When enabled, the result is always a one-element list.
        listOf(addMetaViaAdMobAdapter())
    }

    private fun addMetaViaAdMobAdapter(): NetworkStatus {
        return try {
            Class.forName("com.google.ads.mediation.facebook.FacebookMediationAdapter")
            // Both version helpers catch their own exceptions, so either version can be "Unknown"
            // while the status stays Successful. The SDK version is read before the adapter
            // version.
            NetworkStatus.Successful(networkName = NETWORK_NAME, adapterName = NETWORK_NAME, sdkVersion = getMetaSdkVersion(), adapterVersion = getGoogleAdapterForMetaVersion())
        } catch (e: ClassNotFoundException) {
            XMediatorLogger.debug(Category.debuggingSuite) { "$NETWORK_NAME adapter not found. Message: ${e.message}" }
            NetworkStatus.MissingAdapter(networkName = NETWORK_NAME, adapterName = NETWORK_NAME)
        } catch (e: Exception) {
            XMediatorLogger.warning(Category.debuggingSuite) {
                ThrowableFormatter.format(e, StringBuilder("$NETWORK_NAME adapter retrieval error. Message: "))
            }
            NetworkStatus.MissingAdapter(
                networkName = NETWORK_NAME,
                adapterName = NETWORK_NAME,
                detailMessage = "Failed to retrieve adapter info.",
            )
        }
    }

    private fun getGoogleAdapterForMetaVersion(): String = try {
        val buildConfigClass = Class.forName("com.google.ads.mediation.facebook.BuildConfig")
        val field = buildConfigClass.getField("ADAPTER_VERSION")
        // Reads a public static String field. A missing class or field, or a value of the wrong
        // type, is logged and returns "Unknown".
        field.get(null) as String
    } catch (e: Exception) {
        XMediatorLogger.warning(Category.debuggingSuite) {
            ThrowableFormatter.format(e, StringBuilder("Failed to retrieve $NETWORK_NAME adapter version. Message: "))
        }
        "Unknown"
    }

    private fun getMetaSdkVersion(): String = try {
        val buildConfigClass = Class.forName("com.facebook.ads.BuildConfig")
        val field = buildConfigClass.getField("VERSION_NAME")
        field.get(null) as String
    } catch (e: Exception) {
        XMediatorLogger.warning(Category.debuggingSuite) {
            ThrowableFormatter.format(e, StringBuilder("Failed to retrieve $NETWORK_NAME SDK version. Message: "))
        }
        "Unknown"
    }

    companion object {
        /**
         * Used as both network and adapter name and in every log message of this provider.
         */
        private const val NETWORK_NAME = "MetaViaAdMob"
    }
}
