package com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.SelectedNetworkRepository

/** Ends in-app testing: later loads use every network again. */
internal class ClearSelectedNetwork(private val selectedNetworkRepository: SelectedNetworkRepository) {
    /**
     * Saving null removes the stored key, so every reader then gets null.
     */
    suspend fun execute() = selectedNetworkRepository.saveNetworkName(null)
}
