/*
 * Adds the API-REQUEST log category as an extension on Category's companion.
 */
package com.drabenex.xmediator.core.utils

import com.drabenex.xmediator.core.utils.logging.Category

private val apiRequestCategory = Category("API-REQUEST")

internal val Category.Companion.apiRequest: Category get() = apiRequestCategory
