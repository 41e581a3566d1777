/*
 * Describes show-time failures with the same code-and-message shape as load errors; ShowFailed is
 * the only kind declared here.
 */
package com.drabenex.xmediator.core.domain.mediation.errors

import com.weldedor.android.xmediator.core.internal.StringUtils

sealed class AdapterShowError(
    val code: Int,
    val message: String,
) {
    data class ShowFailed(
        val adapterCode: Int? = null,
        val errorName: String? = null,
    ) : AdapterShowError(1, "ShowFailed") {
        /**
         * Replaces the generated data-class text with "ShowFailed(adapterCode=..., errorName=" and
         * lets StringUtils finish with the name and ')'. A null code prints as "null".
         */
        override fun toString(): String {
            val builder =
                StringBuilder("ShowFailed")
            builder
                .append("(adapterCode=")
            builder.append(
                adapterCode
            )
            builder.append(", errorName=")
            val appendWithSeparator =
                StringUtils.appendWithSeparator(
                    builder,
                    errorName,
                    ')'
                )
            return appendWithSeparator.toString()
        }
    }
}
