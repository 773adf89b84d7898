/*
 * Holds the core pointer for the native get-node-model call and returns the native result as a
 * RustBuffer by value.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer

internal class CoreGetNodeModelCall<E : Exception>(
    private val errorHandler: UniffiRustCallStatusErrorHandler<E>,
    private val ptr: Pointer,
) : (UniffiRustCallStatusStruct.ByReference) -> RustBuffer.ByValue {
    override fun invoke(status: UniffiRustCallStatusStruct.ByReference): RustBuffer.ByValue =
        UniffiLib.uniffi_dalvovio_fn_method_core_get_node_model(ptr, status).also {
            // The buffer is returned only after status has been checked against the error handler.
            uniffiCheckCallStatus(errorHandler, status)
        }
}
