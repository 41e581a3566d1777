package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/**
 * Gson fills both fields by reflection; they are null if the keys are absent.
 */
internal class EventsConfigDTO {
    @SerializedName("sampling")
    private var sampling: EventsSamplingDTO? = null

    @SerializedName("batch")
    private var batch: BatchNotifierConfigDTO? = null

    fun toEventsConfig(): EventsConfig {
        // Without sampling every event is taken; throws NullPointerException if batch was missing.
        return EventsConfig(sampling?.toConfig(), batch!!.toBatchNotifierConfig())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventsConfigDTO) return false

        if (sampling != other.sampling) return false
        if (batch != other.batch) return false

        return true
    }

    override fun hashCode(): Int {
        // Throws NullPointerException on a DTO missing batch, while equals accepts nulls.
        var result = sampling.hashCode()
        result = 31 * result + batch!!.hashCode()
        return result
    }

    override fun toString(): String {
        return "EventsConfigDTO(sampling=$sampling, batch=$batch)"
    }
}
