package com.weldedor.android.xmediator.core.internal

/**
 * Handed to [WaterfallCache.saveConfig]; nothing reads its members yet.
 */
internal class ConfigData
