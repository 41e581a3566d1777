/*
 * Log text for a throwable: message, or one stack frame per line, directly or as lambdas.
 */
package com.drabenex.xmediator.core.utils

fun Throwable.warningMessage(): String = "Error: $message"

fun Throwable.debugMessage(): String = "Stacktrace: ${stackTrace.joinToString("\n")}"

fun Throwable.toWarningMessage(): () -> String = { warningMessage() }

fun Throwable.toDebugMessage(): () -> String = { debugMessage() }
