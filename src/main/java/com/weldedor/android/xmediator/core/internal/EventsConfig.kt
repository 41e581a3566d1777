package com.weldedor.android.xmediator.core.internal

/**
 * @property sampling Per-event sampling rates. May be null.
 * @property batch Batch notifier configuration. Always non-null.
 */
internal data class EventsConfig(
    val sampling: EventsSampling?,
    val batch: BatchNotifierConfiguration,
)
