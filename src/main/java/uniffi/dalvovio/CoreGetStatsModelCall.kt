/*
 * Holds the core pointer for the native get-stats-model call and returns the native result as a
 * RustBuffer by value.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer

internal class CoreGetStatsModelCall<E : Exception>(
    private val errorHandler: UniffiRustCallStatusErrorHandler<E>,
    private val ptr: Pointer,
) : (UniffiRustCallStatusStruct.ByReference) -> RustBuffer.ByValue {
    override fun invoke(status: UniffiRustCallStatusStruct.ByReference): RustBuffer.ByValue =
        UniffiLib.uniffi_dalvovio_fn_method_core_get_stats_model(ptr, status).also {
            // The check runs after the native call fills status, and then the buffer is returned
            // unchanged.
            uniffiCheckCallStatus(errorHandler, status)
        }
}
