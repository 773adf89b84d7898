/*
 * Holds the core pointer and endpoint id for the native close-client call, which runs with a
 * status struct supplied by the caller.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer

internal class CoreCloseClientCall<E : Exception>(
    private val errorHandler: UniffiRustCallStatusErrorHandler<E>,
    private val ptr: Pointer,
    private val endpointId: String,
) : (UniffiRustCallStatusStruct.ByReference) -> Any? {
    override fun invoke(status: UniffiRustCallStatusStruct.ByReference): Any? =
        UniffiLib.uniffi_dalvovio_fn_method_core_close_client(ptr, FfiConverterString.lower(endpointId), status).also {
            // The check runs only after the native call returns, so the handler sees the status
            // that call wrote.
            uniffiCheckCallStatus(errorHandler, status)
        }
}
