/*
 * Wraps an ad repository report, compared and copied by value.
 */
package com.weldedor.android.xmediator.core.internal

data class SessionScope(val adRepositoryReport: AdRepositoryReport)
