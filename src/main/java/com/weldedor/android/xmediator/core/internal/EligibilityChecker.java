/*
 * Suspending check, through a Kotlin Continuation, of whether a key is eligible.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.coroutines.Continuation;

public interface EligibilityChecker {
    Object isEligible(String key, Continuation<? super Boolean> continuation);
}
