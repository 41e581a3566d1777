/*
 * Builds an init-failure log message lazily, formatting the HTTP error only when invoked.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.HttpError

internal class InitFailureLog(private val error: HttpError) : () -> String {
    override fun invoke() = "Init failed with error: $error"
}
