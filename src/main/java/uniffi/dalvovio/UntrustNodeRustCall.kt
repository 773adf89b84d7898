/*
 * Works like the trust call but targets the native untrust function: invoke lowers the stored
 * endpoint id and passes it, the pointer and the caller's status struct to that function, then
 * checks that struct.
 */
package uniffi.dalvovio

import com.sun.jna.Pointer

// Calls the native untrust_node method and checks the returned call status.
internal class UntrustNodeRustCall<E : Exception>(
    private val errorHandler: UniffiRustCallStatusErrorHandler<E>,
    private val `pointer`: Pointer,
    private val `endpointId`: kotlin.String,
) : (UniffiRustCallStatusStruct.ByReference) -> Unit {
    override fun invoke(_status: UniffiRustCallStatusStruct.ByReference) {
        UniffiLib.uniffi_dalvovio_fn_method_core_untrust_node(
            `pointer`,
            FfiConverterString.lower(`endpointId`),
            _status
        )
        uniffiCheckCallStatus(errorHandler, _status)
    }
}
