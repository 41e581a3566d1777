/*
 * Exposes one shared "NW-IRONSOURCE" logging category as Category.ironSource, built once and
 * returned on each access.
 */
package com.drabenex.xmediator.mediation.ironsource.utils

import com.drabenex.xmediator.core.utils.logging.Category

private val ironSourceCategory = Category("NW-IRONSOURCE")
internal val Category.Companion.ironSource: Category get() = ironSourceCategory
