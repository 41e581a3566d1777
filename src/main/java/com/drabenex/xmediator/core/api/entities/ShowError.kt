/*
 * Describes why a show attempt could not proceed, as four fixed singleton cases plus ShowFailed,
 * which carries optional adapter details; toString returns the message text.
 */
package com.drabenex.xmediator.core.api.entities

sealed class ShowError {

    abstract val message: String

    override fun toString() = message

    object AlreadyUsed : ShowError() {

        override val message = "Already used."
    }

    object NoLongerAvailable : ShowError() {

        override val message = "No longer available."
    }

    object NotRequested : ShowError() {

        override val message = "Not requested."
    }

    object Loading : ShowError() {

        override val message = "Is loading."
    }

    data class ShowFailed(
        val adapterCode: Int? = null,
        val errorName: String? = null
    ) : ShowError() {

        /**
         * Rebuilt on each read, and null fields are left out; for example, adapterCode 3 with no
         * errorName gives "Show failed. Adapter code 3."
         */
        override val message: String
            get() = buildString {
                append("Show failed.")
                adapterCode?.let { append(" Adapter code $adapterCode.") }
                errorName?.let { append(" Adapter error name $errorName.") }
            }
    }
}
