/*
 * Turns a show error into its class's simple name and its message.
 */
package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.ShowError

class ShowErrorDto(val type: String, val message: String)

fun ShowError.toDto() = ShowErrorDto(javaClass.simpleName, message)
