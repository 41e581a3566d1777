/*
 * Summarises an impression list as prefixed last-value and count stats, or as nothing when the
 * list is empty.
 */
package com.weldedor.android.xmediator.core.internal

fun List<Any>.buildImpressionStats(prefix: String): Map<String, Any> {
    return if (isEmpty()) {
        emptyMap()
    } else {
        // For example, prefix "x_" with [1.0, 2.5] gives x_cpm_last=2.5 and x_impression_count=2.
        mapOf(
            "${prefix}cpm_last" to last(),
            "${prefix}impression_count" to size
        )
    }
}
