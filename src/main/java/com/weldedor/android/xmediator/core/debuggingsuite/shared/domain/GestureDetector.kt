/*
 * Detects device shakes from accelerometer readings. start keeps a weak reference to the activity
 * and registers this listener with SensorManager. Each reading whose total acceleration is at
 * least SHAKE_THRESHOLD_G, coming at least SHAKE_INTERVAL_MS after the last accepted shake, hands
 * the still-living activity to onGesture.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.SystemClock
import java.lang.ref.WeakReference
import kotlin.math.sqrt

/**
 * Watches the accelerometer from start on; a shake hands the activity to [onGesture] (at most once
 * per [SHAKE_INTERVAL_MS]).
 */
internal class GestureDetector(private val onGesture: (Activity) -> Unit) : SensorEventListener {
    /**
     * Weak, so the sensor registration does not keep the activity alive. A later start replaces
     * it.
     */
    private var activityWeakReference = WeakReference<Activity?>(null)
    /**
     * Starts one interval in the past, so the very first shake passes the interval check at any
     * elapsedRealtime value.
     */
    private var lastShakeAt = -SHAKE_INTERVAL_MS

    fun start(activityWeakReference: WeakReference<Activity?>) {
        // If the activity is already gone, nothing changes and the old reference stays.
        val activity = activityWeakReference.get() ?: return
        this.activityWeakReference = activityWeakReference
        val sensorManager = activity.applicationContext.getSystemService(Context.SENSOR_SERVICE) as? SensorManager ?: return
        val accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return
        // SENSOR_DELAY_UI gives readings at the rate used for UI updates.
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI)
    }

    override fun onSensorChanged(event: SensorEvent) {
        val (x, y, z) = event.values
        // Compares total acceleration in g against the threshold. At rest it is about 1 g. For
        // example, z = 29.4 with x = y = 0 gives about 3.0 g, which passes the 2.7 threshold.
        if (sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH < SHAKE_THRESHOLD_G) return
        val now = SystemClock.elapsedRealtime()
        // Shakes less than 1000 ms after the last accepted one are dropped.
        if (now - lastShakeAt < SHAKE_INTERVAL_MS) return
        lastShakeAt = now
        // The shake is consumed even when the activity is gone: lastShakeAt is already updated,
        // and no callback runs.
        activityWeakReference.get()?.let(onGesture)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit

    private companion object {
        const val SHAKE_THRESHOLD_G = 2.7f
        const val SHAKE_INTERVAL_MS = 1000L
    }
}
