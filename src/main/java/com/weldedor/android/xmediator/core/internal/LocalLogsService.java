package com.weldedor.android.xmediator.core.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface LocalLogsService {
    /**
     * Both calls are suspend functions. load takes the init response.
     */
    Object init(Continuation<? super Unit> continuation);
    Object load(InitResponse2 initResponse, Continuation<? super Unit> continuation);
}
