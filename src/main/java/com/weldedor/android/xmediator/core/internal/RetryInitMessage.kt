/*
 * Deferred log line for an init retry, built on invoke from the app key, the current AppContainer
 * app version and the settings' client version.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InitSettings

internal class RetryInitMessage(
    private val appKey: String,
    private val settings: InitSettings
) : () -> String {
    override fun invoke(): String {
        return "Retrying Init XMediator 1.86.1 | AppKey: $appKey | AppVersion: ${AppContainer.appVersion.value} | Client version: ${settings.clientVersion}"
    }
}
