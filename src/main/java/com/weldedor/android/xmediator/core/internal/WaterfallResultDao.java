package com.weldedor.android.xmediator.core.internal;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface WaterfallResultDao {

    Object insert(WaterfallResult waterfallResult, Continuation<? super Unit> continuation);

    /**
     * deleteByType and deleteOlderThan have identical parameters, so the compiler cannot catch a
     * call to the wrong one.
     */
    Object deleteByType(int type, long untilMillis, Continuation<? super Unit> continuation);

    Object deleteOlderThan(int type, long untilMillis, Continuation<? super Unit> continuation);

    Object findIdByKey(long id, String key, Continuation<? super Long> continuation);

    Object count(Continuation<? super Long> continuation);

    Object countByNetwork(String network, Continuation<? super Long> continuation);

    Object selectByNetwork(String network, int type, Continuation<? super List<WaterfallResultRecord>> continuation);

    /**
     * Overload of selectByNetwork that adds a since-time and a row limit instead of a type.
     */
    Object selectByNetwork(String network, long sinceMillis, int limit, Continuation<? super List<WaterfallResultRecord>> continuation);

    Object selectSince(String network, long sinceMillis, int limit, Continuation<? super List<WaterfallResultRecord>> continuation);

    /**
     * Raw Continuation, so the result type is not checked at compile time.
     */
    Object updateKey(long id, String key, Continuation continuation);
}
