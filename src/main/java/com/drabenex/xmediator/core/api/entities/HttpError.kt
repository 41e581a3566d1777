/*
 * Models HTTP failures as a fixed timeout case or an unexpected one carrying its message.
 */
package com.drabenex.xmediator.core.api.entities

sealed class HttpError {
    abstract val message: String

    object SocketTimeout : HttpError() {
        override val message = "SocketTimeout"
    }

    data class Unexpected(override val message: String) : HttpError()
}
