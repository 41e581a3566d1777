/*
 * Holds an optional user id and custom properties, both printed by toString.
 */
package com.drabenex.xmediator.core.api.entities

class UserProperties(
    val userId: String? = null,
    val customProperties: CustomProperties = CustomProperties()
) {

    override fun toString() = "[userId = $userId, customProperties = $customProperties]"
}
