/*
 * Stores a native pointer and an endpoint id; when invoked, the id is lowered with
 * FfiConverterString and passed with the caller's status struct to the native call, and the struct
 * is then checked with errorHandler.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer

// Calls the native trust_node method and checks the returned call status.
internal class TrustNodeRustCall<E : Exception>(
    private val errorHandler: UniffiRustCallStatusErrorHandler<E>,
    private val `pointer`: Pointer,
    private val `endpointId`: kotlin.String,
) : (UniffiRustCallStatusStruct.ByReference) -> Unit {
    override fun invoke(_status: UniffiRustCallStatusStruct.ByReference) {
        UniffiLib.uniffi_dalvovio_fn_method_core_trust_node(
            `pointer`,
            FfiConverterString.lower(`endpointId`),
            _status
        )
        uniffiCheckCallStatus(errorHandler, _status)
    }
}
