package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusMapperService
import com.weldedor.android.xmediator.core.internal.BidRequest

/**
 * A partner is Successful when its adapter class is in the app, else MissingAdapter. Its adapter
 * version is the one the app's meta-data declares for the adapter's package ([adapterVersions], as
 * AdapterVersionReader read it for the init request), "Unknown" where none was found; the adapter
 * contract reports no network SDK version, so that one reads "Unknown".
 */
internal class AdapterClassNetworkStatusMapperService(
    private val adapterVersions: Map<String, String>,
) : NetworkStatusMapperService {
    override suspend fun toNetworksStatus(requests: List<BidRequest>): List<NetworkStatus> = requests.map {
        try {
            // Loads and initializes the class. Only ClassNotFoundException makes a MissingAdapter;
            // any other error escapes.
            Class.forName(it.classname)
            NetworkStatus.Successful(it.name, it.classname, UNKNOWN, adapterVersionOf(it.classname))
        } catch (e: ClassNotFoundException) {
            NetworkStatus.MissingAdapter(it.name, it.classname)
        }
    }

    private fun adapterVersionOf(classname: String): String {
        // "com.a.b.Adapter" gives "com.a.b". The first key in map order starting with it that has
        // a non-empty version wins.
        val adapterPackage = classname.substringBeforeLast('.')
        return adapterVersions.entries.firstOrNull { it.key.startsWith(adapterPackage) && it.value.isNotEmpty() }?.value ?: UNKNOWN
    }

    private companion object {
        const val UNKNOWN = "Unknown"
    }
}
