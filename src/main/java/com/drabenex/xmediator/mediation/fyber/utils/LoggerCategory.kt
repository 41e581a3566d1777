/*
 * Gives the Fyber adapter one shared log category, Category.fyber.
 */
package com.drabenex.xmediator.mediation.fyber.utils

import com.drabenex.xmediator.core.utils.logging.Category

private val fyberCategory = Category("NW-FYBER")
internal val Category.Companion.fyber: Category get() = fyberCategory
