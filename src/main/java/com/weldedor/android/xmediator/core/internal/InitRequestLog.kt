/*
 * Builds the init request log text lazily from the request's string form.
 */
package com.weldedor.android.xmediator.core.internal

internal class InitRequestLog(private val request: InitializationRequest) : () -> String {
    override fun invoke(): String = "Init request: $request"
}
