/*
 * Holds discarded instances in a thread-safe queue between reporting rounds. saveBatch appends
 * each list it receives, and getBatch drains the queue into a list for sending. The toggles decide
 * what getBatch returns, so the queue is emptied only when both instance caching and discarded
 * reporting are enabled.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.concurrent.ConcurrentLinkedQueue

internal class DiscardedInstanceCache : DiscardedInstancesRepository {
    private val discardedInstances = ConcurrentLinkedQueue<DiscardedInstance>()

    /**
     * An empty list is only logged and never touches the queue.
     */
    override fun saveBatch(discardedInstances: ArrayList<DiscardedInstance>) {
        if (discardedInstances.isEmpty()) {
            XMediatorLogger.debug(Category.instanceCaching) { "No discarded instances" }
        } else {
            XMediatorLogger.info(Category.instanceCaching) { "Received discarded instances: $discardedInstances" }
            this.discardedInstances.addAll(discardedInstances)
        }
    }

    override fun getBatch(): List<DiscardedInstance>? {
        // There are three outcomes: null when caching is off, an empty list when only reporting is
        // off (queued items stay for a later call), and otherwise everything currently queued.
        val instances = if (!XMediatorToggles.isInstanceCachingEnabled) {
            null
        } else {
            if (!XMediatorToggles.isInstanceCachingDiscardedReportingEnabled) {
                emptyList()
            } else {
                val discardedList = mutableListOf<DiscardedInstance>()
                while (discardedInstances.isNotEmpty()) {
                    discardedInstances.poll()?.let { discardedList.add(it) }
                }
                if (discardedList.isEmpty()) {
                    XMediatorLogger.debug(Category.instanceCaching) { "Discarded instances is empty" }
                } else {
                    XMediatorLogger.info(Category.instanceCaching) { "Sending discarded instances: $discardedList" }
                }
                discardedList
            }
        }
        return instances
    }
}
