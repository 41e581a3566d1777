/*
 * Carries one snapshot of device facts: country, carrier, user agent, make, model, OS and hardware
 * versions, screen height, width and ppi, ifa and xifa, connection type, memory figures and
 * language. Only the two web view fields may be null.
 */
package com.weldedor.android.xmediator.core.internal

data class DeviceInfo(
    val country: String,
    val carrier: String,
    val userAgent: String,
    val deviceType: String,
    val orientation: String,
    val make: String,
    val model: String,
    val os: String,
    val osVersion: String,
    val osVersionRelease: String,
    val hardwareVersion: String,
    val height: Int,
    val width: Int,
    val ppi: Int,
    val ifa: String,
    val xifa: String,
    val connectionType: String,
    val memoryTotal: Int,
    val memoryFree: Int,
    val memoryThreshold: Int,
    val language: String,
    val webViewPackage: String?,
    val webViewVersion: String?,
)
