/*
 * Exposes a CIRCUIT-BREAKER logging category as an extension on Category's companion.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category

private val circuitBreaker = Category("CIRCUIT-BREAKER")

@Suppress("unused")
internal val Category.Companion.circuitBreakerCategory: Category
    get() = circuitBreaker
