/*
 * Declares the single operation for showing an ad, given an activity reference and buffer
 * settings.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Activity;

import java.lang.ref.WeakReference;

public interface AdDisplayer {
    void show(boolean autostart, boolean backgroundRestart, WeakReference<Activity> activityRef, BufferConfiguration bufferConfiguration);
}
