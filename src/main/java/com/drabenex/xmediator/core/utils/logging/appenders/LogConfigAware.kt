package com.drabenex.xmediator.core.utils.logging.appenders

import com.drabenex.xmediator.core.domain.papertrail.LogConfig

/** An appender that filters by a [LogConfig]. */
interface LogConfigAware {
    /**
     * Takes the LogConfig whose rules decide which lines this appender keeps.
     */
    fun setLogConfig(logConfig: LogConfig)
}
