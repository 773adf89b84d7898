/*
 * Holds the core pointer and endpoint id for the native deny-connection call, which is invoked
 * with a status struct the caller provides.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer

internal class CoreDenyConnectionCall<E : Exception>(
    private val errorHandler: UniffiRustCallStatusErrorHandler<E>,
    private val ptr: Pointer,
    private val endpointId: String,
) : (UniffiRustCallStatusStruct.ByReference) -> Any? {
    override fun invoke(status: UniffiRustCallStatusStruct.ByReference): Any? =
        UniffiLib.uniffi_dalvovio_fn_method_core_deny_connection(ptr, FfiConverterString.lower(endpointId), status).also {
            // The status is checked only after the native call has filled it, and the native
            // result is returned as is.
            uniffiCheckCallStatus(errorHandler, status)
        }
}
