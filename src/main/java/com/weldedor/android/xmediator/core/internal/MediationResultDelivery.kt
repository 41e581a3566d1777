/*
 * Passes the mediation result stored on the initializer to a callback. When no result is stored
 * yet, deliver does nothing and the callback is not called.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.MediationResult

internal class MediationResultDelivery(private val holder: SdkInitializer, private val callback: (MediationResult) -> Unit) {
	suspend fun deliver() {
		// Reading initState.mediationResult once into state makes the null check and the call use
		// the same value.
		when (val state = holder.initState.mediationResult) {
			null -> Unit

			else -> MediationResultCallback(callback)(state)
		}
	}

	/**
	 * Wraps the callback as a function object and adds no behaviour of its own.
	 */
	private class MediationResultCallback(private val callback: (MediationResult) -> Unit) : (MediationResult) -> Unit {
		override fun invoke(result: MediationResult) {
			callback.invoke(result)
		}
	}
}
