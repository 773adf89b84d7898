/*
 * Holds the core pointer and endpoint id for the native close-server call, which runs with a
 * status struct supplied by the caller.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer

internal class CoreCloseServerCall<E : Exception>(
    private val errorHandler: UniffiRustCallStatusErrorHandler<E>,
    private val ptr: Pointer,
    private val endpointId: String,
) : (UniffiRustCallStatusStruct.ByReference) -> Any? {
    override fun invoke(status: UniffiRustCallStatusStruct.ByReference): Any? =
        UniffiLib.uniffi_dalvovio_fn_method_core_close_server(ptr, FfiConverterString.lower(endpointId), status).also {
            // The check runs after the native call, and also returns that call's result unchanged.
            uniffiCheckCallStatus(errorHandler, status)
        }
}
