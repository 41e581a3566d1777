package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.papertrail.LogConfig

/**
 * The remote log config kept between runs, as saved from the init response's toggles.
 */
internal interface LogConfigSource {
    val logConfig: LogConfig

    /**
     * Lets callers tell a saved config from what logConfig yields when none was saved.
     */
    val hasStoredConfig: Boolean
}
