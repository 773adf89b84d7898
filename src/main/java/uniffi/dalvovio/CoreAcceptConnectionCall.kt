/*
 * Holds the core pointer and endpoint id for one native accept-connection call, which is invoked
 * with a status struct the caller provides.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer

internal class CoreAcceptConnectionCall<E : Exception>(
    private val errorHandler: UniffiRustCallStatusErrorHandler<E>,
    private val ptr: Pointer,
    private val endpointId: String,
) : (UniffiRustCallStatusStruct.ByReference) -> Any? {
    override fun invoke(status: UniffiRustCallStatusStruct.ByReference): Any? =
        UniffiLib.uniffi_dalvovio_fn_method_core_accept_connection(ptr, FfiConverterString.lower(endpointId), status).also {
            // The check follows the native call so that it sees the status that call wrote, and
            // the native result is returned unchanged.
            uniffiCheckCallStatus(errorHandler, status)
        }
}
