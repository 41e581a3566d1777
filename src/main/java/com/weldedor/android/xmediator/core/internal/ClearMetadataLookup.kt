/*
 * Looks up Bugsnag's clearMetadata(String, String) method by reflection, returning null when the
 * class or method is missing or the lookup throws.
 */
package com.weldedor.android.xmediator.core.internal

import java.lang.reflect.Method

internal object ClearMetadataLookup : () -> Method? {
    override fun invoke(): Method? = try {
        val bugsnagClass = Class.forName("com.bugsnag.android.Bugsnag")
        bugsnagClass.getMethod("clearMetadata", String::class.java, String::class.java)
    } catch (_: Exception) {
        null
    }
}
