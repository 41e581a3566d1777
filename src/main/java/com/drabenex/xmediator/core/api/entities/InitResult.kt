package com.drabenex.xmediator.core.api.entities

/**
 * Success carries the session id; every failure is an Error with a fixed code.
 */
sealed class InitResult {
    /**
     * The SDK session was started successfully.
     *
     * @property sessionId The session identifier associated to this run.
     */
    data class Success(val sessionId: String) : InitResult()

    /**
     * An error has occurred while starting the SDK.
     */
    sealed class Error : InitResult() {
        /**
         * The ID that identifies the failure kind.
         */
        abstract val errorCode: Int

        /**
         * The error's message.
         */
        abstract val message: String

        /**
         * The initialization request failed.
         */
        object RequestFailed : Error() {
            /**
             * Codes 1 and 2 tell failure kinds apart; keep them stable for callers who compare on
             * errorCode.
             */
            override val errorCode = 1
            override val message = "Initialization request failed."
        }

        /**
         * The initialization has been already completed correctly.
         */
        object ReInit : Error() {
            override val errorCode = 2
            override val message = "SDK already initialized."
        }
    }
}
