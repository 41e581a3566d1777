/*
 * Builds a log line only when invoked, stating that the candidate cached instance beats the
 * existing one, each shown as name/ecpm. A null candidate prints null/null.
 */
package com.weldedor.android.xmediator.core.internal

internal class CacheFindLogMessage(
    private val candidate: CachedInstance?,
    private val existing: CachedInstance,
) : Function0<String> {
    override fun invoke(): String {
        return "Instance cache -> find: " +
            "${candidate?.adapterConfiguration?.name}/${candidate?.adapterConfiguration?.ecpm}" +
            " better than " +
            "${existing.adapterConfiguration.name}/${existing.adapterConfiguration.ecpm}" +
            ")"
    }

}
