package com.drabenex.xmediator.mediation.levelplay

import com.drabenex.xmediator.core.utils.logging.Category

private val levelPlayCategory = Category("NW-LEVELPLAY")
/**
 * Returns one shared instance, so every levelPlay log uses the same category.
 */
internal val Category.Companion.levelPlay: Category get() = levelPlayCategory

/** Category of the automatic rewarded handler's step-by-step logs. */
internal val debugCategory = Category("NW-LEVELPLAY-DEBUG")
