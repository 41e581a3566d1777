/*
 * Starts one adapter load by passing the instance, the request, a main-thread timeout and the
 * request's custom properties to the loader.
 */
package com.weldedor.android.xmediator.core.internal

import android.os.Handler
import android.os.Looper
import com.drabenex.xmediator.core.api.entities.CustomProperties

internal class AdapterLoadRunner(private val loader: AdLoader, private val config: AdInstance, private val request: CoroutineHolder) {

    suspend fun invoke() {
        val customProperties: CustomProperties? = request.customProperties
        // A new CallbackTimeout is built on each call from the instance's configured timeout and a
        // Handler on the main looper.
        loader.load(config, request, CallbackTimeout(config.configuration.timeout, Handler(Looper.getMainLooper())), customProperties)
    }
}
