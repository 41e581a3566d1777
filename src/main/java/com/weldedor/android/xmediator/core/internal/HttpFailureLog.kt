/*
 * Lazy log message naming the fullscreen ad type's long name and the HTTP error message of a
 * failed request.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.HttpError

internal class RequestFailedLog(private val network: FullscreenAdController, private val error: HttpError) : () -> String {
    override fun invoke(): String {
        return "${network.adType.longName} Request Failed - Http error: ${error.message}"
    }
}
