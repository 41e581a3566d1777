/*
 * Builds, when invoked, a message saying the owning adapter instance is resumed.
 */
package com.weldedor.android.xmediator.core.internal

internal class ResumedMessageLambda(
    private val owner: AdapterInstance
) : () -> String {

    override fun invoke(): String {
        val text = "${owner.name} is now resumed"
        return text
    }
}
