package com.weldedor.android.xmediator.core.internal

/**
 * The argument order must match the AppInfoRequest constructor: id, name, version, build.
 */
internal fun AppDetails.toAppInfo(): AppInfoRequest {
    return AppInfoRequest(id, name, version, build)
}
