package com.drabenex.xmediator.core.api.entities

/**
 * Defines a common information for attempted network provider instances returned from xMediator Live.
 *
 * @property id identifier of the instance.
 * @property name the type of the instance.
 * @property classname the fully classified server-side name of the adapter class for the current network provider.
 * @property ecpm provider bidding ecpm in USD as a decimal.
 */
data class InstanceInformation(
    val id: String,
    val name: String,
    val classname: String,
    val ecpm: Float
)
