package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/**
 * Gson-mapped instance caching settings of one ad type.
 */
internal class AdTypeCachingDTO(@SerializedName("size") private val cacheSize: Int) {
    /**
     * The size is passed on unchanged; Gson leaves it 0 when "size" is absent.
     */
    fun toCacheDuration() = InstanceConfiguration(cacheSize)
}
