package com.weldedor.android.xmediator.core.internal

/** Lazy placements in ascending priority: priority 0 is queued first. */
internal class LazyComparator : Comparator<PlacementConfiguration> {
    /**
     * Equal priorities keep their input order only under a stable sort such as sortedWith.
     */
    override fun compare(a: PlacementConfiguration, b: PlacementConfiguration) = a.priority.compareTo(b.priority)
}

/** Eager placements in ascending priority: priority 0 gets its buffer slots filled first. */
internal class EagerComparator : Comparator<PlacementConfiguration> {
    override fun compare(a: PlacementConfiguration, b: PlacementConfiguration) = a.priority.compareTo(b.priority)
}
