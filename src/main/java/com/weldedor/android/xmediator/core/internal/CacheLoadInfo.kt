/*
 * Pairs a loadable adapter with the internal result of its load as one immutable value.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable

internal data class CacheLoadInfo(
    val adapter: Loadable,
    val internalLoadResult: InternalLoadResult
)
