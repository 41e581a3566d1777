/*
 * Declares what the SDK needs from a consent management platform; CMPProviderService calls
 * isPrivacyFormAvailable with the application context and runs showPrivacyOptionsForm in a
 * main-thread coroutine.
 */
package com.drabenex.xmediator.core.domain.cmp

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.domain.core.Either
import java.lang.ref.WeakReference
import kotlinx.coroutines.CompletableDeferred

/**
 * A consent management platform that the SDK drives: consent update, consent form, privacy form.
 */
interface CMPProvider {
    val CMPName: String
    val CMPVersion: String

    fun isPrivacyFormAvailable(context: Context): Boolean

    suspend fun showPrivacyOptionsForm(
        activityWeakReference: WeakReference<Activity>,
        application: Application,
    ): Either<CMPError, Unit>

    /**
     * Returns an Either, with a CMPError describing any failure.
     */
    suspend fun gatherConsentIfRequired(
        activityWeakReference: WeakReference<Activity>,
        application: Application,
    ): Either<CMPError, Unit>

    /**
     * This is not a suspend function: it returns a CompletableDeferred that the caller awaits for
     * the update's outcome.
     */
    fun requestConsentInfoUpdate(
        activityWeakReference: WeakReference<Activity>,
        application: Application,
        params: CMPParams,
    ): CompletableDeferred<Either<CMPError, Unit>>

    fun canRequestAds(activityWeakReference: WeakReference<Activity>, application: Application): Boolean

    fun reset(context: Context)
}
