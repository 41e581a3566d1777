/*
 * Immutable holder pairing a currency string and a float value with a list of algorithm name
 * strings.
 */
package com.drabenex.xmediator.mediation.google_ads.clientbidding.ecpm

data class CalculatedEcpm(
    val currency: String,
    val value: Float,
    val calculationAlgorithms: List<String>
)
