package com.drabenex.xmediator.core.utils.logging.config

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level

/**
 * The lowest level logged for each category; the category "ANY" stands for those not listed.
 * A category with neither entry logs nothing.
 */
data class CategoryLoggerConfiguration(val categoryLevels: Map<Category, Level>) {
    fun allows(category: String, level: Level): Boolean {
        // The raw name is wrapped in a Category, so lookup relies on Category equality. "ANY"
        // applies only when the name has no entry of its own.
        val lowest = categoryLevels[Category(category)] ?: categoryLevels[Category("ANY")] ?: return false
        // Example: a lowest verbosity of 2 passes levels with verbosity 2 or more and drops 1.
        return level.verbosity >= lowest.verbosity
    }
}
