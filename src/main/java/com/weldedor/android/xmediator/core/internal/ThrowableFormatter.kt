package com.weldedor.android.xmediator.core.internal

/**
 * A null message is appended as the text "null"; the caller's builder is changed in place.
 */
internal object ThrowableFormatter {
    /**
     * Appends the throwable's message to the text already in the builder and returns the whole.
     */
    fun format(throwable: Throwable, builder: StringBuilder): String =
        builder.append(throwable.message).toString()
}
