package com.drabenex.xmediator.core.api.entities

/**
 * Defines the error scenarios that can happen in the 3. live step during load of a specific configured network
 * provider instance.
 */
sealed class InstanceError {

    /**
     * Error scenario - failed to decode configuration params.
     */
    class InvalidConfiguration(val key: String) : InstanceError() {

        /**
         * The key is quoted so an empty or blank key still shows in the message.
         */
        override val message: String
            get() = "Invalid or missing configuration param: '$key'."
    }

    /**
     * Error scenario - Provider initialization failed.
     */
    object InitializationFailed : InstanceError() {

        override val message: String
            get() = "Initialization failed."
    }

    /**
     * Error scenario - Provider initialization failed by timeout.
     */
    object InitTimeout : InstanceError() {

        override val message: String
            get() = "Init timeout."
    }

    /**
     * Error scenario - Current provider does not support reinitialization.
     */
    object ReinitializationUnsupported : InstanceError() {

        override val message: String
            get() = "Reinitialization unsupported."
    }

    /**
     * Error scenario - Illegal adapter class name.
     */
    object InvalidClassname : InstanceError() {

        override val message: String
            get() = "Invalid classname."
    }

    /**
     * Error scenario - Timeout during adapter load. Provider may finish loading after this error.
     */
    object Timeout : InstanceError() {

        override val message: String
            get() = "Load timeout."
    }

    /**
     * Error scenario - Provider load failure.
     */
    data class LoadFailed(
        val adapterCode: Int? = null,
        val errorName: String? = null,
        val reason: String? = null
    ) : InstanceError() {

        /**
         * Each optional part is appended only when non-null, so LoadFailed() with no arguments
         * yields just "Load failed.".
         */
        override val message: String
            get() = buildString {
                // Example: adapterCode 3 and reason "x" give "Load failed. Adapter code 3. Reason:
                // x.", with the error name part omitted.
                append("Load failed.")

                if (adapterCode != null) {
                    append(" Adapter code $adapterCode.")
                }

                if (errorName != null) {
                    append(" Adapter error name $errorName.")
                }

                if (reason != null) {
                    append(" Reason: $reason.")
                }
            }
    }

    /**
     * Error scenario - Unhandled exception occurred.
     */
    object Unexpected : InstanceError() {

        override val message: String
            get() = "Unexpected error."
    }

    /**
     * Error scenario - Instance has been skipped for some reason described in the message.
     */
    data class Skipped(val reason: String) : InstanceError() {

        /**
         * The reason is inserted as given, so an empty reason yields "Skipped .".
         */
        override val message: String
            get() = "Skipped $reason."
    }

    /**
     * Unsupported ad type.
     */
    object UnsupportedType : InstanceError() {

        override val message: String
            get() = "Unsupported ad type."
    }

    /**
     * This error represents a description of the error
     *
     * @property message a description of the error
     */
    abstract val message: String

    /**
     * toString returns only the message, so logs and string templates show the description without
     * the class name; subclasses that are data classes also lose their generated toString.
     */
    override fun toString(): String {
        return message
    }
}
