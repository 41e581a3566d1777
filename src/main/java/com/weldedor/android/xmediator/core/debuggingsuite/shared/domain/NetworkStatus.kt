package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain

sealed interface NetworkStatus {
    val networkName: String
    val name: String get() = networkName

    /**
     * Each status is keyed by the network name, which is shared by both variants.
     */
    data class Successful(override val networkName: String, val adapterName: String, val sdkVersion: String, val adapterVersion: String) :
        NetworkStatus

    data class MissingAdapter(override val networkName: String, val adapterName: String, val detailMessage: String = "Adapter Missing") : NetworkStatus
}
