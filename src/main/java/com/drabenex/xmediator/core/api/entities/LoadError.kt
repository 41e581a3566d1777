package com.drabenex.xmediator.core.api.entities

/**
 * The error scenario that computed the load of a xMediator placement into a non-winner state.
 */
sealed class LoadError {

    /**
     * Defines a scenario where there's no fill for a winner instance selection.
     */
    object NoFill : LoadError() {

        override val message: String
            get() = "Request no fill."
    }

    /**
     * Defines a scenario where a unrecoverable fatal error occurred during the live step.
     */
    data class RequestFailed(val httpError: HttpError) : LoadError() {

        /**
         * Nests the HTTP error's own message, so its text appears after "Http error: ".
         */
        override val message: String
            get() = "Request failed. Http error: ${httpError.message}"
    }

    /**
     * This instance is already being used and can't reload once this load is finished.
     */
    object AlreadyUsed : LoadError() {

        override val message: String
            get() = "Already used."
    }

    /**
     * This error represents a description of the error
     *
     * @property message a description of the error
     */
    abstract val message: String

    /**
     * Prints only the message, so objects and data classes alike log as their description, not
     * their class name.
     */
    override fun toString(): String {
        return message
    }
}
