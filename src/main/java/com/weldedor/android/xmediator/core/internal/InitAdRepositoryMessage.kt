/*
 * Lazy log message announcing ad repository start-up with its configuration text.
 */
package com.weldedor.android.xmediator.core.internal

internal class InitAdRepositoryMessage(private val config: AdRepositoryConfig) : () -> String {
    override fun invoke(): String = "Init Ad Repository 1.0 with Ad Repo Conf $config "
}
