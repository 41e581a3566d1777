package com.weldedor.android.xmediator.core.internal

/**
 * The argument order must match the AppInfoRequest constructor: appKey, platform, bundleId, appVersion.
 */
internal fun AppDetails.toAppInfo(): AppInfoRequest {
    return AppInfoRequest(appKey, platform, bundleId, appVersion)
}

internal fun AppDetails.toSdkVersions() = SdkVersionsDto(sdkVersion, clientVersion, adapterVersions)
