package com.weldedor.android.xmediator.core.internal;

import kotlin.coroutines.Continuation;

public interface EventDispatcher {

    Object dispatch(HealthEventTracker event, Continuation $completion);

}
