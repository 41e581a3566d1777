package com.drabenex.xmediator.core.utils.logging.config

/** Settings for the lines written to Android's log. */
data class LocalLoggerConfiguration(
    val messagePattern: String,
    val categoryLoggerConfiguration: CategoryLoggerConfiguration,
    val messageMaxLength: Int?,
)
