/*
 * Collects display states and sets the tracker's shown flag on any Shown value. Later states never
 * clear the flag.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.flow.FlowCollector

internal class ShownStateCollector(
    private val owner: AdShowTracker,
) : FlowCollector<AdDisplayState> {

    override suspend fun emit(value: AdDisplayState) {
        if (value == AdDisplayState.Shown) {
            owner.shown = true
        }
    }
}
