/*
 * Carries the app's identity and version data as a value object whose equality and hash cover all
 * seven fields, including the fixed platform and sdkVersion.
 */
package com.weldedor.android.xmediator.core.internal

internal class AppDetails(
    val appKey: String,
    val bundleId: String,
    val appVersion: String,
    val clientVersion: String?,
    val adapterVersions: Map<String, String>,
) {

    val platform: String = "android"
    val sdkVersion: String = "1.86.1"

    /**
     * Folds each field in with the usual 31 multiplier, in the same order that equals checks them.
     * A null clientVersion adds 0.
     */
    override fun hashCode(): Int {
        var hash = appKey.hashCode()
        hash = hash * 31 + platform.hashCode()
        hash = hash * 31 + sdkVersion.hashCode()
        hash = hash * 31 + bundleId.hashCode()
        hash = hash * 31 + appVersion.hashCode()
        hash = hash * 31 + (clientVersion?.hashCode() ?: 0)
        hash = hash * 31 + adapterVersions.hashCode()
        return hash
    }

    /**
     * platform and sdkVersion are the same on every instance, so equality in practice depends on
     * the five constructor fields. adapterVersions is compared by map content.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AppDetails) return false

        if (this.appKey != other.appKey) return false
        if (this.platform != other.platform) return false
        if (this.sdkVersion != other.sdkVersion) return false
        if (this.bundleId != other.bundleId) return false
        if (this.appVersion != other.appVersion) return false
        if (this.clientVersion != other.clientVersion) return false
        if (this.adapterVersions != other.adapterVersions) return false
        return true
    }

    override fun toString(): String {
        return "AppDetails(appKey=$appKey, platform=$platform, sdkVersion=$sdkVersion, bundleId=$bundleId, appVersion=$appVersion, clientVersion=$clientVersion, adapterVersions=$adapterVersions)"
    }
}
