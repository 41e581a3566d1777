package com.weldedor.android.xmediator.core.internal

import java.util.UUID

internal class UuidGenerator : NamedSource {
    // A fresh UUID on every read.
    override val name: String
        get() = UUID.randomUUID().toString()
}
