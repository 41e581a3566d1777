package com.weldedor.android.xmediator.core.internal

import java.util.UUID

internal class UuidGenerator : IdProvider {
    // A fresh UUID on every read.
    override fun generate(): String = UUID.randomUUID().toString()
}
