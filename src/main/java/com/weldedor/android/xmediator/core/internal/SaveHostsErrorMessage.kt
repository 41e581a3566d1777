/*
 * Supplies the fixed log text for a failure to save hosts in the repository.
 */
package com.weldedor.android.xmediator.core.internal

internal object SaveHostsErrorMessage : () -> String {
    override fun invoke(): String = "An error occurred while saving hosts in repository"
}
