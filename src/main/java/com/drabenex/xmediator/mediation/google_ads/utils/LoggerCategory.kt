/*
 * Defines two log categories: one for Google waterfall adapters and one for Google client bidding.
 */
package com.drabenex.xmediator.mediation.google_ads.utils

import com.drabenex.xmediator.core.utils.logging.Category

/**
 * Each Category is created once, and its getter always returns that same instance.
 */
private val googleCategory = Category("NW-GOOGLE")
internal val Category.Companion.google: Category get() = googleCategory

private val googleC2SCategory = Category("NW-GOOGLE-C2S")
internal val Category.Companion.googleC2S: Category get() = googleC2SCategory
