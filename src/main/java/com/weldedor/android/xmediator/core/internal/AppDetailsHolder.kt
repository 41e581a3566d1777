/*
 * Wraps a single AppDetails value so it can be passed as one object.
 */
package com.weldedor.android.xmediator.core.internal

internal class AppDetailsHolder(val appDetails: AppDetails)
