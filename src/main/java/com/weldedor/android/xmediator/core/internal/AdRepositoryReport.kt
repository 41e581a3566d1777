/*
 * Carries a map from string keys to their CacheStatus values as one immutable report.
 */
package com.weldedor.android.xmediator.core.internal

data class AdRepositoryReport(val cacheStatus: Map<String, CacheStatus>)
