/*
 * Gives fixed, lazy log text reporting that autoload retry has resumed. The text does not depend
 * on the controller it holds.
 */
package com.weldedor.android.xmediator.core.internal

internal class AutoloadResumedMessage(
    private val autoloader: AutoloadRetryController
) : () -> String {

    override fun invoke(): String =
        "autoload-retry is now resumed"
}
