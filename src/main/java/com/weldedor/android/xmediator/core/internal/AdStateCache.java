/*
 * Static map keyed by string and shared process-wide; only the outer map is concurrent.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdStateCache {
    public static final ConcurrentHashMap<String, Map<String, Object>> cache = new ConcurrentHashMap<>();
}
