package com.weldedor.android.xmediator.core.internal

// Fills in the shared user id, advertising id and country only where they are still empty.
internal suspend fun AppHeadersInterceptor.loadUserData() {
    // An empty value is turned into null so the elvis fetches a fresh one; a non-empty value is
    // never replaced.
    AppHeadersInterceptor.userId = AppHeadersInterceptor.userId.ifEmpty { null } ?: userPropertiesService.getUserProperties().userId.orEmpty()
    AppHeadersInterceptor.xIfa = AppHeadersInterceptor.xIfa.ifEmpty { null } ?: xIfaProvider.fetch()

    AppHeadersInterceptor.countryIso = AppHeadersInterceptor.countryIso.ifEmpty { null } ?: deviceProvider.fetch().country
}
