package com.drabenex.xmediator.core.utils

import java.util.UUID

/** The first group of the UUID, e.g. "123e4567" for 123e4567-e89b-12d3-a456-426614174000. */
fun UUID.short(): String = toString().substringBefore('-')
