/*
 * Keeps the latest network information as a map, starting with connection type UNAVAILABLE, and
 * hands it out from collectInfo. attach registers a default-network callback whose updates replace
 * the map through networkInfoUpdater. close unregisters that same lazily created callback. Until a
 * callback fires, collectInfo returns the initial map.
 */
package com.weldedor.android.xmediator.core.internal

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import androidx.annotation.RequiresApi
import com.weldedor.android.xmediator.core.internal.ConnectionTypeResolver.resolveConnectionType

internal class ConnectivityInfoProvider : NetworkInfoSource {

    /**
     * The callback's only way to publish; each call replaces networkInfo as a whole.
     */
    private val networkInfoUpdater: (Map<String, Any>) -> Unit = { value ->
        this.networkInfo = value
    }

    /**
     * Lazy, so close() and attach() get the same callback instance, which unregistering
     * requires.
     */
    private val lazyCallback: Lazy<ConnectivityCallback> = lazy {
        ConnectivityCallback(networkInfoUpdater)
    }

    private var networkInfo: Map<String, Any> = mapOf(
        NetworkInfoKey.CONNECTION_TYPE.toLowercaseName() to "UNAVAILABLE"
    )

    private lateinit var connectivityManager: ConnectivityManager

    override fun collectInfo(infoLevel: InfoLevel): Map<String, Any> {
        return networkInfo
    }

    override fun close() {
        // An exception here is swallowed, including when attach() was never called and
        // connectivityManager is still uninitialized.
        try {
            connectivityManager.unregisterNetworkCallback(lazyCallback.value)
        } catch (e: Exception) {
            // The callback may never have been registered
        }
    }

    @Suppress("DEPRECATION")
    @SuppressLint("MissingPermission")
    override fun attach(application: Application) {
        connectivityManager =
            application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.registerDefaultNetworkCallback(lazyCallback.value)
    }

    /**
     * Inner so it can read the outer connectivityManager, which attach must have set before
     * callbacks arrive.
     */
    inner class ConnectivityCallback(private val map: (Map<String, Any>) -> Unit) :
        ConnectivityManager.NetworkCallback() {

        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        override fun onCapabilitiesChanged(
            network: Network,
            capabilities: NetworkCapabilities
        ) {
            // Bandwidth values in Kbps as reported by the capabilities of the changed network.
            val down = mapOf(
                NetworkInfoKey.DOWNSTREAM.toLowercaseName() to capabilities.linkDownstreamBandwidthKbps,
                NetworkInfoKey.UPSTREAM.toLowercaseName() to capabilities.linkUpstreamBandwidthKbps
            )
            @Suppress("DEPRECATION")
            val connection =
                resolveConnectionType(connectivityManager.activeNetworkInfo)
            // Example: a connection map plus the two bandwidth keys gives one map with all three
            // entries.
            map(connection + down)
        }

        override fun onLost(network: Network) {
            // Only the connection entry is published, so the bandwidth keys disappear from
            // networkInfo after a loss.
            val connection = ConnectionType.UNAVAILABLE.toMap()
            map(connection)
        }
    }
}
