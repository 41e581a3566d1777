/*
 * Exposes the network log categories as extension properties on Category's companion. Each
 * property is backed by one file-private instance, so every read returns the same Category object.
 */
package com.drabenex.xmediator.mediation.applovin.utils

import com.drabenex.xmediator.core.utils.logging.Category

private val logCategory = Category("NW-APPLOVIN")
internal val Category.Companion.appLovin: Category get() = logCategory

private val logMaxWaterfallCategory = Category("NW-MAX-W")
internal val Category.Companion.maxWaterfall: Category get() = logMaxWaterfallCategory

private val logMaxCategory = Category("NW-MAX")
internal val Category.Companion.max: Category get() = logMaxCategory

private val logMaxPostbidCategory = Category("NW-MAX-POB")
internal val Category.Companion.maxPostbid: Category get() = logMaxPostbidCategory
