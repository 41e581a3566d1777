/*
 * Models the ways an adapter load can fail as a closed set of kinds, each with a numeric code and
 * a short name. Singletons cover fixed failures, while RequestFailed and Skipped carry detail.
 */
package com.drabenex.xmediator.core.domain.mediation.errors

import com.weldedor.android.xmediator.core.internal.StringUtils

sealed class AdapterLoadError(
    val code: Int,
    val message: String,
) {
    /**
     * Prints only the name, so objects and Skipped render as, e.g., "Timeout", with no code or
     * reason.
     */
    override fun toString(): String {
        return this.message
    }

    data class RequestFailed(
        val adapterCode: Int? = null,
        val errorName: String? = null,
        val reason: String? = null,
    ) : AdapterLoadError(1, "RequestFailed") {
        /**
         * Builds "RequestFailed {adapterCode: 3, errorName: X, reason: " and passes the reason and
         * the closing brace to StringUtils. A null code or name is written as "null".
         */
        override fun toString(): String {
            val builder =
                StringBuilder()
            builder.append(
                message
            )
            builder
                .append(" {adapterCode: ")
            builder.append(
                adapterCode
            )
            builder.append(", errorName: ")
            builder.append(
                errorName
            )
            builder.append(", reason: ")
            val appendWithSeparator =
                StringUtils.appendWithSeparator(
                    builder,
                    reason,
                    '}'
                )
            return appendWithSeparator.toString()
        }
    }

    object Timeout : AdapterLoadError(2, "Timeout")

    object Initialization : AdapterLoadError(3, "Initialization")

    object InvalidConfiguration : AdapterLoadError(4, "InvalidConfiguration")

    object InvalidClassname : AdapterLoadError(5, "InvalidClassname")

    object ReInitialization : AdapterLoadError(6, "ReInitialization")

    object UnsupportedType : AdapterLoadError(7, "UnsupportedType")

    class Skipped constructor(
        val reason: String
    ) : AdapterLoadError(8, "Skipped")

    /**
     * Reuses code 2, the same as Timeout, so only the message tells these two apart.
     */
    object InitTimeout : AdapterLoadError(2, "InitTimeout")

    object Unexpected : AdapterLoadError(9, "Unexpected")
}
