/*
 * Gives the Chartboost adapter one shared log category, read as Category.chartboost.
 */
package com.drabenex.xmediator.mediation.chartboost.utils

import com.drabenex.xmediator.core.utils.logging.Category

private val chartboostCategory = Category("NW-CHARTBOOST")
internal val Category.Companion.chartboost: Category get() = chartboostCategory
