package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain

sealed interface NetworkStatus {
    val id: String

    /**
     * Each status is keyed by the partner id, which is shared by both variants.
     */
    data class Successful(override val id: String, val name: String, val sdkVersion: String, val adapterVersion: String) :
        NetworkStatus

    data class MissingAdapter(override val id: String, val name: String, val error: String = "Adapter Missing") : NetworkStatus
}
