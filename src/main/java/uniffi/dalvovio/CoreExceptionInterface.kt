package uniffi.dalvovio

/**
 * Kotlin interface conformance for the `CoreError` Rust exception.
 */
interface CoreExceptionInterface {

    /**
     * Render the exception as a message string.
     */
    fun `message`(): kotlin.String
    /**
     * Empty companion object lets callers declare extension functions on the interface itself.
     */
    companion object
}
