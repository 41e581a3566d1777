/*
 * Builds lazy log text saying an ad type is no longer available. It reads the ref's element only
 * when invoked, so it shows the entry held at that moment, not at construction.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import kotlin.jvm.internal.Ref

internal class AdUnavailableMessage2(
    private val adType: AdType,
    private val ref: Ref.ObjectRef<CachedAdEntry?>,
) : () -> String {

    override fun invoke(): String =
        " $adType - no longer available ${ref.element}"
}
