/*
 * Passes every user-properties read and write straight to the wrapped store, adding no caching,
 * checks or changes of its own.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.UserProperties

internal class UserPropertiesServiceWrapper(
    private val userPropertiesServiceExternal: UserPropertiesStore,
) : UserPropertiesStore {
    override fun getUserProperties(): UserProperties = userPropertiesServiceExternal.getUserProperties()

    override fun setUserProperties(userProperties: UserProperties) {
        userPropertiesServiceExternal.setUserProperties(userProperties)
    }
}
