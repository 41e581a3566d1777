package com.weldedor.android.xmediator.core.internal

import java.util.TreeSet

/**
 * The entries of one named cache, in their natural order (best first).
 */
internal class CacheKey2<T : Comparable<T>>(val name: String) {
    /**
     * TreeSet treats items that compare equal as duplicates: add returns false and keeps the old
     * item. Every access locks on this set.
     */
    private val items = TreeSet<T>()

    val entries: List<T>
        get() = synchronized(items) { items.toList() }

    fun size(): Int = synchronized(items) { items.size }

    fun add(item: T): Boolean = synchronized(items) { items.add(item) }

    /** Removes and returns the best entry, null when empty. */
    fun pop(): T? = synchronized(items) { items.pollFirst() }

    /** Removes the entries past the first [max] and returns them. */
    fun evict(max: Int): List<T> = synchronized(items) {
        // A negative max empties the set. Entries are returned worst first.
        buildList { while (items.size > max.coerceAtLeast(0)) add(items.pollLast()!!) }
    }
}
