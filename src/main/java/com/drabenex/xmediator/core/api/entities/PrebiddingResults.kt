package com.drabenex.xmediator.core.api.entities

/**
 * Value object containing the prebidding's waterfall execution's results
 * @property results aggregated results from the execution
 */
data class PrebiddingResults(val results: List<PrebidResult>)
