/*
 * Decides for each EventType whether a notification should be sent.
 */
package com.weldedor.android.xmediator.core.internal;

public interface EventFilter {
    boolean shouldNotify(EventType type);
}
