/*
 * Named store of string keys that is read synchronously but written through Kotlin suspend
 * functions, which take a Continuation and return Object.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface StorageBackend {
    List<String> getKeys();

    String getStoreName();

    Object saveKey(String key, Continuation<? super Unit> $completion);

    Object saveKeys(ArrayList newKeys, Continuation $completion);
}
