package com.weldedor.android.xmediator.core.internal;

import kotlin.coroutines.Continuation;

public interface DeviceProvider {
   /**
    * Suspend function seen from Java. The result arrives through the continuation.
    */
   Object fetch(Continuation<? super DeviceInfo> continuation);
}
