/*
 * Formats a lazy log line tagged with the loader uuid and the cached instance's adapter name and
 * id, followed by the supplied message.
 */
package com.weldedor.android.xmediator.core.internal

internal class InstanceLogMessage(
    private val loader: AdRequest4,
    private val adInstance: CachedInstance,
    private val message: () -> String,
) : () -> String {

    override fun invoke(): String =
        "(${loader.uuid}) ${adInstance.adapterConfiguration.name} (iid:${adInstance.adapterConfiguration.id}) ${message()}"
}
