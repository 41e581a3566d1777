/*
 * Collects adapter version strings from the app's own manifest meta-data into a map. readVersions
 * looks up the app's ApplicationInfo with meta-data, using the flags overload on API 33 and above
 * and the deprecated int overload below it. It then copies every meta-data key that starts with
 * the mediation prefix into versions. A NameNotFoundException is logged rather than rethrown,
 * which leaves the map as it was.
 */
package com.weldedor.android.xmediator.core.internal

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class AdapterVersionReader {

    /**
     * Keyed by the full meta-data key. A repeat call overwrites keys that are found again and
     * keeps keys that are no longer present.
     */
    val versions = mutableMapOf<String, String>()

    fun readVersions(applicationContext: Context) {
        try {
            val pi = applicationContext.packageName
            val appInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                applicationContext.packageManager.getApplicationInfo(
                    pi,
                    PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong())
                )
            } else {
                @Suppress("DEPRECATION")
                applicationContext.packageManager.getApplicationInfo(
                    pi,
                    PackageManager.GET_META_DATA
                )
            }
            // An app that declares no meta-data has none to read (and no adapter versions).
            val metaData = appInfo.metaData ?: return
            metaData.keySet()
                .filter { it.startsWith("com.drabenex.xmediator.mediation") }
                .forEach {
                    // Bundle.getString returns the given default when the stored value is not a
                    // String, such as an integer version, instead of converting it.
                    versions[it] = metaData.getString(it, "")
                }
        } catch (e: PackageManager.NameNotFoundException) {
            // The message is passed as a lambda object, so the text is built only if the logger
            // uses it.
            XMediatorLogger.error(Category.adapters, AdapterVersionErrorMessage(e))
        }
    }

    class AdapterVersionErrorMessage(
        private val e: PackageManager.NameNotFoundException
    ) : () -> String {

        override fun invoke() = "Failed to get adapter versions: $e"
    }
}
