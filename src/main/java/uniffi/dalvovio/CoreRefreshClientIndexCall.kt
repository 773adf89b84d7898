/*
 * Holds the core pointer and endpoint id for the native refresh-client-index call, which is
 * invoked with a status struct from the caller.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer

internal class CoreRefreshClientIndexCall<E : Exception>(
    private val errorHandler: UniffiRustCallStatusErrorHandler<E>,
    private val ptr: Pointer,
    private val endpointId: String,
) : (UniffiRustCallStatusStruct.ByReference) -> Any? {
    override fun invoke(status: UniffiRustCallStatusStruct.ByReference): Any? =
        UniffiLib.uniffi_dalvovio_fn_method_core_refresh_client_index(ptr, FfiConverterString.lower(endpointId), status).also {
            // Status is checked only after the native call returns, and also keeps that call's
            // result as the return value.
            uniffiCheckCallStatus(errorHandler, status)
        }
}
