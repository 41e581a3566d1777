/*
 * Provides two fixed log categories for the Helium adapter, one for prebid and one for postbid.
 * Each is created once and shared through Category companion properties.
 */
package com.drabenex.xmediator.mediation.helium.utils

import com.drabenex.xmediator.core.utils.logging.Category

private val logPrebidCategory = Category("NW-HELIUM")
private val logPostbidCategory = Category("NW-HELIUM-POB")

internal val Category.Companion.helium: Category
    get() = logPrebidCategory

internal val Category.Companion.heliumPostbid: Category
    get() = logPostbidCategory
