/*
 * Loads up to limit stored records for the encoded placement and maps each one to its domain form.
 */
package com.weldedor.android.xmediator.core.internal

internal class FetchLambda(private val source: StatsSource, private val encodedPlacement: String, private val limit: Int) {
    suspend operator fun invoke() = with(this.source) {
        val start = repository.getLatency(counter.get(), encodedPlacement)
        // A latency below 1, meaning zero or negative, skips the limited query and yields an empty
        // list.
        if (start < 1L) return@with emptyList()
        val rewritten = repository.findWithLimit(encodedPlacement, counter.get(), limit)
        rewritten.map { it.toDomain() }
    }
}
