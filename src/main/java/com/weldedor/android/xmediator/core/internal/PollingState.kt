package com.weldedor.android.xmediator.core.internal

/** The ANR poll's state: polling while the app is in the foreground, suspended in the background. */
internal enum class PollingState { Active, Suspended }
