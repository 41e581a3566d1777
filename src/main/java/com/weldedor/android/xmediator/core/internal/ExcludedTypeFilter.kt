/*
 * Predicate that is true when a source's exact runtime class is in the list; a subclass of a
 * listed class does not match.
 */
package com.weldedor.android.xmediator.core.internal

import kotlin.reflect.KClass

internal class ExcludedTypeFilter(
    private val excludedTypes: List<KClass<out NetworkInfoSource>>
): (NetworkInfoSource) -> Boolean {

    override fun invoke(
        source: NetworkInfoSource
    ): Boolean {
        return source::class in excludedTypes
    }
}
