/*
 * Returns the stored base URL, or a fixed default when none is stored.
 */
package com.weldedor.android.xmediator.core.internal

internal class BaseUrlResolver(private val owner: ApiConfig) : () -> String {

    override fun invoke() = owner.urlStorage.baseUrl() ?: "https://api.mediation.example"
}
