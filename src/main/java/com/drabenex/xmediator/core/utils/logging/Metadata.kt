package com.drabenex.xmediator.core.utils.logging

/** Who is logging: the device's country and the user id, handed to every appender. */
data class Metadata(val country: String, val userId: String)
