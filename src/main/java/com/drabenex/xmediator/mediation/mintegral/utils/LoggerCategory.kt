/*
 * Exposes the Mintegral adapters' log category as Category.mintegral, backed by one shared
 * instance.
 */
package com.drabenex.xmediator.mediation.mintegral.utils

import com.drabenex.xmediator.core.utils.logging.Category

private val mintegralCategory = Category("NW-MINTEGRAL")
internal val Category.Companion.mintegral: Category get() = mintegralCategory
