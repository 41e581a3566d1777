package com.weldedor.android.xmediator.core.internal

/**
 * Instance caching settings of one ad type: how many loaded instances are kept.
 */
internal data class InstanceConfiguration(val cacheSize: Int)
