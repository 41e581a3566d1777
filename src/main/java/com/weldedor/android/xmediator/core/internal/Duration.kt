/*
 * Wraps a Long millisecond count as a value type whose equality and hash depend only on that
 * count, and gives it extra alias names.
 */
package com.weldedor.android.xmediator.core.internal

/** The names the waterfall and the loaders give the same millisecond value. */
internal typealias Milliseconds = Duration
internal typealias Duration2 = Duration

class Duration(val value: Long) {

    companion object {

        /**
         * Shared zero value; any Duration(0) equals it, because equality compares the value and
         * not the identity.
         */
        val ZERO: Duration = Duration(0)

        fun of(millis: Long): Duration {
            throw NullPointerException()
        }

    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Duration

        return value == other.value
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    /**
     * Prints only the bare number without a unit, so Duration(1500) prints as "1500".
     */
    override fun toString(): String {
        return value.toString()
    }
}
