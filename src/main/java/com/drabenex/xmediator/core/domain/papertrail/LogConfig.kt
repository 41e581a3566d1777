/*
 * Carries a logging level, a set of enabled categories and identity strings that default to empty.
 */
package com.drabenex.xmediator.core.domain.papertrail

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level

class LogConfig(internal val level: Level, private val categories: Set<Category>,
                internal val userId: String = "", internal val appKey: String = "", internal val country: String = "") {

    /**
     * Matches category values case-insensitively, so "any" matches "ANY"; an empty set allows
     * nothing.
     */
    internal fun allows(category: Category): Boolean =
        categories.any { it.value.compareTo(category.value, ignoreCase = true) == 0 }

    internal val allowsAnyCategory: Boolean
        get() = allows(Category("ANY"))
}
