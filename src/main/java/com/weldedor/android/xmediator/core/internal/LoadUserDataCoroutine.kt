package com.weldedor.android.xmediator.core.internal

// Fills in the shared user id, advertising id and country only where they are still empty.
internal suspend fun SessionData.loadUserData() {
    // An empty value is turned into null so the elvis fetches a fresh one; a non-empty value is
    // never replaced.
    SessionData.userId = SessionData.userId.ifEmpty { null } ?: clientProvider.factory.createClient().userId.orEmpty()
    SessionData.advertisingId = SessionData.advertisingId.ifEmpty { null } ?: userIdProvider.getAdvertisingID()

    SessionData.country = SessionData.country.ifEmpty { null } ?: deviceInfoProvider.getDeviceInfo().country
}
