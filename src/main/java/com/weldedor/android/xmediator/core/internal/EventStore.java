/*
 * Coroutine-style event store that exposes a tag and a source, with deletion by id list, a full
 * clear, and a clear by source.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface EventStore {
   String getTag();

   String getSource();

   Object deleteEvents(ArrayList ids, Continuation continuation);

   Object clearAll(Continuation<? super Unit> continuation);

   Object clearType(String source, Continuation<? super Unit> continuation);
}
