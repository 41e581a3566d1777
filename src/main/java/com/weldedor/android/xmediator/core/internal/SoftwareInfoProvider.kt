/*
 * Collects OS and locale details as string maps keyed by lowercased NetworkInfoKey names. attach
 * stores the application and reads the default WebView user agent once. collectInfo reads the
 * locale through the stored application, so before attach or after close the country and language
 * come back empty. Levels are compared by enum ordinal: every level gets five base keys, ordinal 2
 * or higher adds the security patch and incremental build, and ordinal 3 or higher also adds the
 * codename and preview SDK.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Application
import android.os.Build
import android.webkit.WebSettings

/**
 * Detail level used when a caller passes InfoLevel.UNSET to collectInfo.
 */
internal class SoftwareInfoProvider(
    private val infoLevel: InfoLevel = InfoLevel.LOW,
) : NetworkInfoSource {

    private var application: Application? = null
    /**
     * Null until attach runs; collectInfo reports a null value as an empty string.
     */
    private var userAgent: String? = null

    override fun attach(application: Application) {
        this.application = application
        // If WebSettings throws, the user agent becomes an empty string, so attach still
        // completes.
        userAgent = try {
            WebSettings.getDefaultUserAgent(application)
        } catch (_: Exception) {
            ""
        }
    }

    /**
     * Clears only the application; the cached user agent survives for later collectInfo calls.
     */
    override fun close() {
        application = null
    }

    override fun collectInfo(infoLevel: InfoLevel): Map<String, String> {
        val usedInfoLevel = if (infoLevel == InfoLevel.UNSET) {
            this@SoftwareInfoProvider.infoLevel
        } else infoLevel
        val osVersion = Build.VERSION.RELEASE
        // The configuration's first locale. If any link in the chain is null, country and language
        // become empty strings.
        val locale = application?.resources?.configuration?.locales?.get(0)
        // Both OS version keys carry the same Build.VERSION.RELEASE value.
        val highLevelData = mapOf(
            NetworkInfoKey.SOFTWARE_OS_VERSION.toLowercaseName() to osVersion,
            NetworkInfoKey.SOFTWARE_OS_VERSION_RELEASE.toLowercaseName() to osVersion,
            NetworkInfoKey.SOFTWARE_USER_AGENT.toLowercaseName() to (userAgent ?: ""),
            NetworkInfoKey.SOFTWARE_COUNTRY.toLowercaseName() to (locale?.country ?: ""),
            NetworkInfoKey.SOFTWARE_LANGUAGE.toLowercaseName() to (locale?.language ?: ""),
        )
        // Example: an ordinal-2 level returns 5 + 2 = 7 entries, and an ordinal-3 level returns 9.
        val mediumLevelData = if (usedInfoLevel.ordinal >= 2) {
            mapOf(
                NetworkInfoKey.SOFTWARE_OS_VERSION_SECURITY_PATCH.toLowercaseName() to Build.VERSION.SECURITY_PATCH,
                NetworkInfoKey.SOFTWARE_OS_VERSION_INCREMENTAL.toLowercaseName() to Build.VERSION.INCREMENTAL,
            )
        } else {
            emptyMap()
        }
        val lowLevelData = if (usedInfoLevel.ordinal >= 3) {
            mapOf(
                NetworkInfoKey.SOFTWARE_OS_VERSION_CODENAME.toLowercaseName() to Build.VERSION.CODENAME,
                NetworkInfoKey.SOFTWARE_OS_VERSION_PREVIEW_SDK_INT.toLowercaseName() to Build.VERSION.PREVIEW_SDK_INT.toString(),
            )
        } else {
            emptyMap()
        }
        // The maps are merged with +, so on a duplicate key the later map's value wins.
        return highLevelData + mediumLevelData + lowLevelData
    }
}
