package com.weldedor.android.xmediator.core.internal

/**
 * How many ads one ad type's cache holds, as the session scope reports it.
 */
data class CacheStatus(val count: Int)
