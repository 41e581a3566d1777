package com.weldedor.android.xmediator.core.internal

/**
 * Kind of the active network connection; the lower-cased name is reported.
 */
internal enum class ConnectionType {
    /**
     * The lower-cased name is what gets reported, so renaming a constant changes the reported
     * value.
     */
    UNAVAILABLE, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, MOBILE_UNKNOWN
}
