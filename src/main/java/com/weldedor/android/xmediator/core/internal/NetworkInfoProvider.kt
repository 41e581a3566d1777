/*
 * Keeps the latest connection-type map, which a connectivity broadcast receiver updates after
 * attach registers it and until close removes it. collectInfo ignores the info level and returns
 * this map. The map lives in the companion object, so all instances share it. It holds the
 * unavailable connection type until a broadcast arrives.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

internal class NetworkInfoProvider : NetworkInfoSource {
    private lateinit var application: Application

    override fun collectInfo(
        infoLevel: InfoLevel,
    ): Map<String, String?> {
        return networkInfo
    }

    override fun attach(application: Application) {
        this.application = application
        application.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    private val receiver = ConnectivityReceiver()

    override fun close() {
        try {
            // Close before attach is also caught: reading the unset lateinit application throws,
            // and that exception is swallowed here.
            application.unregisterReceiver(receiver)
        } catch (e: Exception) {
            // receiver was never registered
        }
    }

    private class ConnectivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.let {
                networkInfo = ConnectionTypeResolver.resolveConnectionType(it.activeNetworkInfo)
            }
        }
    }

    companion object {
        var networkInfo: Map<String, String?> =
            ConnectionType.UNAVAILABLE.toMap()
    }
}
