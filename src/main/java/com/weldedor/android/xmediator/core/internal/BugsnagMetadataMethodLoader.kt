/*
 * Looks up Bugsnag's addMetadata(String, String, Any) by reflection, returning null when the class
 * is absent or the lookup throws.
 */
package com.weldedor.android.xmediator.core.internal

import java.lang.reflect.Method

internal object BugsnagMetadataMethodLoader : () -> Method? {
    override fun invoke(): Method? =
        try {
            val clazz = Class.forName("com.bugsnag.android.Bugsnag")
            clazz.getMethod("addMetadata", String::class.java, String::class.java, Any::class.java)
        } catch (e: Exception) {
            null
        }
}
