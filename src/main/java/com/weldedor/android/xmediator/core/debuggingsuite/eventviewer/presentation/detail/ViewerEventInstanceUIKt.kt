/*
 * Maps an instance result to the status label and chip colour shown for it. Failures are split
 * further by their error kind, while success and unused each get one fixed label.
 */
@file:JvmName("ViewerEventInstanceUIKt")

package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail

import androidx.annotation.ColorRes
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.api.entities.InstanceResult

fun InstanceResult.toStatusText(): String = when (this) {
    is InstanceResult.Failure -> when (error) {
        // Init timeouts and load timeouts share one label.
        InstanceError.InitTimeout, InstanceError.Timeout -> "Timeout"
        is InstanceError.InvalidConfiguration, InstanceError.ReinitializationUnsupported ->
            "Invalid configuration"

        // Init failures and unexpected errors are shown the same way as load failures.
        InstanceError.InitializationFailed, InstanceError.Unexpected,
        is InstanceError.LoadFailed -> "No fill"

        InstanceError.InvalidClassname -> "Missing adapter"
        is InstanceError.Skipped -> "Skipped"
        InstanceError.UnsupportedType -> "Unsupported ad type"
    }

    is InstanceResult.Success -> "FILL"
    is InstanceResult.Unused -> "UNUSED"
}

/**
 * Only the outcome picks the colour, so every failure uses the red chip text colour whatever its
 * error.
 */
@ColorRes
fun InstanceResult.toStatusColor(): Int = when (this) {
    is InstanceResult.Failure -> R.color.com_weldedor_color_red_chip_text
    is InstanceResult.Success -> R.color.com_weldedor_color_green_chip_text
    is InstanceResult.Unused -> R.color.com_weldedor_color_dark_gray
}
