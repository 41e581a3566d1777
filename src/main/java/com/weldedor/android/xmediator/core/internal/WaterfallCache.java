package com.weldedor.android.xmediator.core.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface WaterfallCache {
    /**
     * saveConfig takes no continuation, unlike the suspend store and load calls.
     */
    Object saveConfig(ConfigData config);
    Object storeRecord(String placementId, WaterfallResponse response, Continuation<? super Unit> continuation);
    Object loadRecord(String placementId, Continuation<? super WaterfallResponse> continuation);
}
