/*
 * Packs the request's class name, name and params into an InitPartnerDto. It then passes that DTO,
 * the application and the activity weak reference from instanceLoader to initializeNetwork and
 * returns that call's result unchanged.
 */
package com.weldedor.android.xmediator.core.internal

internal class LoadInstanceCoroutine2(
    private val loader: BannerAdapterFactory,
    private val request: AdLoadRequest,
    private val instanceLoader: AdRequest4,
) {
    suspend fun invokeSuspend(): Any? {
        val attempt = InitPartnerDto(request.classname, request.name, request.params)
        val app = instanceLoader.application
        val activity = instanceLoader.activityWeakReference
        return loader.initializeNetwork(attempt, app, activity)
    }
}
