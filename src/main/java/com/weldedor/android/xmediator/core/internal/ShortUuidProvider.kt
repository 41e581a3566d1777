/*
 * Returns a new random UUID, shortened by short(), on every call.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.short
import java.util.UUID

internal object ShortUuidProvider : () -> String {
    override fun invoke(): String = UUID.randomUUID().short()
}
