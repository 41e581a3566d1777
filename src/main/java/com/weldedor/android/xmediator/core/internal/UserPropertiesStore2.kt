/*
 * Keeps user properties in memory, starting from a default UserProperties and replaced whole on
 * each set.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.UserProperties

internal class UserPropertiesStore2 : UserPropertiesStore {

    private var userProperties = UserProperties()

    override fun getUserProperties(): UserProperties {
        return userProperties
    }

    override fun setUserProperties(userProperties: UserProperties) {
        this.userProperties = userProperties
    }
}
