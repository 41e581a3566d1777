/*
 * Holds the current UserProperties value, which can be read and replaced.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.UserProperties;

public interface UserPropertiesStore {
    UserProperties getUserProperties();
    void setUserProperties(UserProperties userProperties);
}
