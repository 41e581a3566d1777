package com.weldedor.android.xmediator.core.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Runs the suspend action as a single tagged transaction.
 */
public interface TransactionRunner {

    Object withTransaction(String tag, Function1<? super Continuation<? super Unit>, ? extends Object> action, Continuation<? super Unit> completion);

}
