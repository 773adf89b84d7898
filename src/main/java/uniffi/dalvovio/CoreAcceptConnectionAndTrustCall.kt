/*
 * Holds the core pointer and endpoint id for one native accept-connection-and-trust call, which
 * runs later against a status struct the caller supplies.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer

internal class CoreAcceptConnectionAndTrustCall<E : Exception>(
    private val errorHandler: UniffiRustCallStatusErrorHandler<E>,
    private val ptr: Pointer,
    private val endpointId: String,
) : (UniffiRustCallStatusStruct.ByReference) -> Any? {
    override fun invoke(status: UniffiRustCallStatusStruct.ByReference): Any? =
        UniffiLib.uniffi_dalvovio_fn_method_core_accept_connection_and_trust(ptr, FfiConverterString.lower(endpointId), status).also {
            // The check runs only after the native call has written into status, and also keeps
            // the native result as the return value.
            uniffiCheckCallStatus(errorHandler, status)
        }
}
