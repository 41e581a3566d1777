package com.weldedor.android.xmediator.core.internal

/**
 * Results sharing a group id collapse into one entry holding the first and, when there are
 * several, the last result.
 */
internal suspend fun placementGrouping(
    consentCollector: DispatcherHolder,
    placementUuid: String,
    limit: Int
): List<Map<String, Any?>> {
    val allResults = consentCollector.resultRepository.findByPlacement(placementUuid, consentCollector.referenceTime.get(), limit)
    return allResults.groupBy { it.groupId }.map { (_, items) ->
        if (items.size > 1) {
            mapOf(
                "first" to WaterfallResultMapper.map(items.first()),
                "last" to WaterfallResultMapper.map(items.last())
            )
        } else {
            mapOf(
                "first" to WaterfallResultMapper.map(items.first())
            )
        }
    }.let { grouped ->
        if (grouped.isEmpty()) emptyList() else grouped.take(limit)
    }
}
