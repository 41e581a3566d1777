/*
 * Holds the buffer configuration that Gson reads from the "placements", "concurrency" and "retry"
 * keys. toConfiguration converts each nested DTO to its domain form. equals and hashCode compare
 * by value over the same three fields.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal class BufferConfigurationDto(

    @SerializedName("placements")
    private var placements: List<PlacementConfigurationDto>,

    @SerializedName("concurrency")
    private var concurrency: ConcurrencyDto,

    @SerializedName("retry")
    private var retry: RetryDto
) {

    /**
     * Placements are converted one by one in list order, and an empty list gives an empty list of
     * placement configs.
     */
    fun toConfiguration(): BufferConfiguration {
        return BufferConfiguration(
            placementsConfigurations = placements.map { it.toPlacementConfig() },
            concurrency = concurrency.toConcurrency(),
            retry = retry.toRetryConfig()
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BufferConfigurationDto) return false
        if (placements != other.placements) return false
        if (concurrency != other.concurrency) return false
        if (retry != other.retry) return false
        return true
    }

    /**
     * Uses the same fields as equals, combined with the usual 31 multiplier, so equal DTOs always
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = placements.hashCode()
        result = 31 * result + concurrency.hashCode()
        result = 31 * result + retry.hashCode()
        return result
    }

    override fun toString(): String {
        return ("BufferConfigurationDTO(" +
               "placementsConfigurationsDTO=$placements, concurrencyDto=$concurrency, retryDTO=$retry)")
    }
}
