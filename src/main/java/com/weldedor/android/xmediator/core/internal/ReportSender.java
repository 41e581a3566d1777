package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.HttpError;
import com.drabenex.xmediator.core.domain.core.Either;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface ReportSender {
   /**
    * Suspend send. An HTTP failure comes back as the HttpError side of Either.
    */
   Object send(BatchRequest event, Continuation<? super Either<? extends HttpError, Unit>> continuation);
}
