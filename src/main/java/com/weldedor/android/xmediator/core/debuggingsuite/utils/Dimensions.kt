package com.weldedor.android.xmediator.core.debuggingsuite.utils

import android.content.res.Resources

/** These dp in pixels of the device's screen. */
internal fun Int.toPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()
