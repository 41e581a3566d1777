/*
 * A lower priority number compares as greater, so priority 1 beats 2. Ecpm decides only when
 * priorities are equal.
 */
package com.weldedor.android.xmediator.core.internal

data class InstanceValue(val ecpm: Float, val priority: Int) : Comparable<InstanceValue> {
    override fun compareTo(other: InstanceValue): Int {
        val compare = -priority.compareTo(other.priority)
        return when {
            compare == 0 -> ecpm.compareTo(other.ecpm)
            else -> compare
        }
    }
}
