/*
 * Handles an ad request together with a notification payload, returning Kotlin Unit.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.Unit;

public interface LoadSettings {
    Unit handle(AdRequest2 adRequest, NotificationPayload notificationPayload);
}
