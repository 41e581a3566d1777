/*
 * Summarises stored records for a placement by session. Records are fetched using the counter's
 * current value and grouped by session counter, and each session keeps its first and last entry.
 */
package com.weldedor.android.xmediator.core.internal

internal suspend fun placementGrouping(
    statsSource: StatsSource,
    placementId: String,
    limit: Int
): List<Map<String, Any?>> {
    val allResults = statsSource.repository.findByPlacement(placementId, statsSource.counter.get(), limit)
    // groupBy keeps first-seen order, so sessions [1,1,2] give {first,last} for 1 and then {first}
    // for 2. take(limit) caps the number of sessions.
    return allResults.groupBy { it.sessionCounter }.map { (_, items) ->
        if (items.size > 1) {
            mapOf(
                "first" to items.first().toDomain(),
                "last" to items.last().toDomain()
            )
        } else {
            mapOf(
                "first" to items.first().toDomain()
            )
        }
    }.let { grouped ->
        if (grouped.isEmpty()) emptyList() else grouped.take(limit)
    }
}
