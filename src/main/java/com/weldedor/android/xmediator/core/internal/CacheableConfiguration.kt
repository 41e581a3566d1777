/*
 * Pairs a cached instance with its value and orders such pairs by value, highest first, with the
 * adapter configuration id breaking ties.
 */
package com.weldedor.android.xmediator.core.internal

internal data class CacheableConfiguration(val resolutionInfo: CachedInstance, val instanceValue: InstanceValue) :
	Comparable<CacheableConfiguration> {
	override fun compareTo(other: CacheableConfiguration): Int {
		// Comparing other against this reverses the order, so for values 5 and 3 the one with 5
		// sorts first.
		val instanceValueComparison = other.instanceValue.compareTo(instanceValue)

		return if (instanceValueComparison == 0) {
			// On equal values the ids are compared in ascending order.
			resolutionInfo.adapterConfiguration.id.compareTo(other.resolutionInfo.adapterConfiguration.id)
		} else {
			instanceValueComparison
		}
	}
}
