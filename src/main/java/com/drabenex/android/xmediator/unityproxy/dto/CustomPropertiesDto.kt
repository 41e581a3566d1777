package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.CustomProperties

/**
 * Custom properties as the Unity game hands them over: keys to Int, Long, Double, Float, String,
 * Boolean or string-set values.
 */
class CustomPropertiesDto(val properties: Map<String, Any>)

// No properties from the game load with an empty set, as the core's load() does.
fun CustomPropertiesDto?.toCustomProperties() = CustomProperties(this?.properties ?: mapOf())
